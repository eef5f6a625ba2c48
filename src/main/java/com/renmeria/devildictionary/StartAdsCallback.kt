package com.renmeria.devildictionary

/**
 * startAds runs when neither purchase verifies; noAds when either is owned.
 * disableAds runs once a purchase goes through.
 */
interface StartAdsCallback {
    fun startAds()
    fun noAds()
    fun disableAds()
}
