/*
 * Shows Google Mobile Ads banners and interstitials and turns interstitial outcomes into purchase
 * offers. Both loaders first check the shared flags in Constants and do nothing when ads are
 * disabled or beer is bought. The banner is loaded and inserted into the layout's ad1 container
 * from a coroutine on Dispatchers.Main. The interstitial path hands a load listener to
 * InterstitialAd.load. A failed load offers the beer purchase, while a loaded ad is shown and,
 * once dismissed, offers ad removal through the same IPurchaseCallback.
 */
package com.renmeria.devildictionary

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.renmeria.devildictionary.billing.IPurchaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdsHelper : AAds() {

    /**
     * initialize is called without a completion listener, so callback runs right away rather than
     * after the SDK finishes starting.
     */
    override fun initAdsSdk(context: Context, callback: () -> Unit) {
        MobileAds.initialize(context)
        callback()
    }

    override fun loadSingleBanner(parent: Activity, adId: String) {
        // If either flag is set, no banner is created and the container is left unchanged.
        if (Constants.isAdsDisabled || Constants.beerIsPurchased) return
            val adRequest = AdRequest.Builder().build()
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL
            // The activity's layout must contain a LinearLayout with id ad1, which receives the
            // banner.
            val adContainer = parent.findViewById<LinearLayout>(R.id.ad1)
            val mAdView = AdView(parent)
            mAdView.adSize = AdSize.BANNER
            mAdView.adUnitId = adId

            GlobalScope.launch(Dispatchers.Main) {
                mAdView.loadAd(adRequest)
                // Any earlier banner is removed first, so repeated calls leave a single AdView in
                // the container.
                adContainer.removeAllViews()
                adContainer.addView(mAdView)
                adContainer.visibility = View.VISIBLE
                mAdView.layoutParams =params
                // Padding is in pixels, so the top gap is 25px regardless of screen density.
                adContainer.setPadding(0,25,0,0)

            }
        }

    override fun loadFullScreenAd(
        context: Activity,
        callback: IPurchaseCallback,
        adId: String
    ) {
        if (Constants.isAdsDisabled || Constants.beerIsPurchased) return
            val listener = object : InterstitialAdLoadCallback() {
                // A failed load is the moment to offer the beer purchase instead; OK calls
                // purchaseBeer, and Cancel only closes the dialog.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)

                    context.showAlertDialog {
                        setTitle("Purchase beer")
                        setMessage("Do you wanna purchase some beer to improve development process? Ads will be removed also")
                        setPositiveButton("OK"){dialog,_->
                            callback.purchaseBeer()
                        }
                        setNegativeButton("Cancel"){dialog,_->}
                    }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    super.onAdLoaded(interstitialAd)

                    interstitialAd.show(context)

                    // The remove-ads offer follows only an interstitial that was shown and then
                    // closed by the user.
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            context.showAlertDialog {
                                setTitle("Remove ads")
                                setMessage("Do you wanna remove ads?")
                                setPositiveButton("OK"){dialog,_->
                                    callback.purchaseRemoveAds()
                                }
                                setNegativeButton("Cancel"){dialog,_->}
                            }
                        }
                    }
                }
            }

            // The listener later shows dialogs and the ad against the activity that was passed in.
            GlobalScope.launch(Dispatchers.Main) {
                InterstitialAd.load(
                    context, adId,
                    AdRequest.Builder().build(), listener
                )
            }
    }
}
