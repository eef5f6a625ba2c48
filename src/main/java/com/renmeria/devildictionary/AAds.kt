/*
 * Defines the ad operations the app uses: SDK startup with a completion callback, a banner inside
 * an activity, and an interstitial that prompts purchases.
 */
package com.renmeria.devildictionary

import android.app.Activity
import android.content.Context
import com.renmeria.devildictionary.billing.IPurchaseCallback

abstract class AAds {

    abstract fun initAdsSdk(context: Context,callback: () -> Unit)
    abstract fun loadSingleBanner(parent:Activity,adId:String)
    abstract fun loadFullScreenAd(context: Activity,callback: IPurchaseCallback,adId: String)
}
