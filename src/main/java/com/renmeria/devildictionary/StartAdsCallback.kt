package com.renmeria.devildictionary

/**
 * startAds runs when neither purchase verifies; noAds when either is owned.
 */
interface StartAdsCallback {
    fun startAds()
    fun noAds()
}
