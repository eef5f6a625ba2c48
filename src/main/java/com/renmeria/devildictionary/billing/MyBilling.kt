/*
 * Links an Activity to BillingDataSource and decides whether ads run. onCreate must run first to
 * obtain the helper, and it passes this object in. When connected() fires, both SKUs are checked
 * on the IO scope and the results are stored in Constants. The StartAdsCallback is then told to
 * start ads or to treat them as off. Purchase requests launch the billing flow on the same scope.
 */
package com.renmeria.devildictionary.billing

import android.app.Activity
import com.renmeria.devildictionary.Constants
import com.renmeria.devildictionary.StartAdsCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class MyBilling(private val activity : Activity) : IPurchaseCallback, IBillingCallback {

    private var paymentHelper: BillingDataSource? = null
    private var callback: StartAdsCallback? = null
    private var defaultScope = CoroutineScope(Dispatchers.IO)

    fun setStartAdsCallback(callback: StartAdsCallback) {
        this.callback = callback
    }

    fun onCreate(){
        // Until this runs, paymentHelper is null, so the purchase launches below do nothing.
        paymentHelper = BillingDataSource.getInstance(activity, defaultScope, null, null, null, this)

    }

    override fun connected() {
        defaultScope.launch {

            val remAd = isPurchased(Constants.SKU_REMOVE_ADS)

            val buBe = isPurchased("purchase_s.o.m.e_beer")

            Constants.isAdsDisabled = remAd
            Constants.beerIsPurchased = buBe

            // Ads start only when neither SKU is owned; owning either one leads to noAds on the
            // next check instead.
            if (!Constants.isAdsDisabled && !Constants.beerIsPurchased) {
               startAds()
            }

            if (buBe || remAd) callback?.noAds()
        }
    }
    override fun purchased(){
        callback?.disableAds()
    }

    override fun connectionError() {

    }

    override fun purchasingError() {

    }

    /**
     * Turns the helper's flow into a single suspended answer: the caller resumes with the emitted
     * ownership value, and flow errors are dropped by catch.
     */
    private suspend fun isPurchased(sku : String): Boolean {
        return suspendCoroutine { continuation ->
            defaultScope.launch {
                paymentHelper?.isPurchased(sku)
                    ?.onEach {
                        continuation.resume(it)
                    }
                    ?.catch {  }
                    ?.collect()
            }
        }
    }

    private fun startAds() {
        callback?.startAds()
    }

    /**
     * Runs on the IO scope, handing the activity to the billing flow for the remove-ads SKU.
     */
    override fun purchaseRemoveAds() {
        defaultScope.launch {
            paymentHelper?.launchBillingFlow(activity, Constants.SKU_REMOVE_ADS)
        }
    }

    override fun purchaseBeer() {
        defaultScope.launch {
            paymentHelper?.launchBillingFlow(activity, "purchase_s.o.m.e_beer")
        }
    }
}
