/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (see ../MobileAds.kt). With no ad network a
 * load fails through the callback; only a test's own call (fill) delivers an ad, and the test then
 * closes the shown ad itself through its fullScreenContentCallback.
 */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        shown = this
    }

    companion object {
        var fill = false
        var shown: InterstitialAd? = null

        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            // Unlike the real SDK, which loads over the network and calls back later, this calls
            // back before load returns.
            if (fill) loadCallback.onAdLoaded(InterstitialAd())
            else loadCallback.onAdFailedToLoad(LoadAdError(3, "No ad network"))
        }
    }
}
