/*
 * Stand-in for the Google Play Billing client (com.android.billingclient), which no registry here
 * serves: only the members that billing.BillingDataSource calls. No store is reached, so it answers
 * unpaid and owns nothing. Only a test's own call may make a product owned (StoreStandIn.owned) or
 * let a purchase flow go through (StoreStandIn.purchasesGoThrough). Results come on the main thread.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/** The store's state on this device; tests alone change it. */
object StoreStandIn {
    val owned = mutableSetOf<String>()
    val launched = mutableListOf<String>()
    var purchasesGoThrough = false
    var serviceAvailable = true
}

class BillingResult(val responseCode: Int)

class Purchase(val skus: List<String>)

class SkuDetails(val sku: String)

class SkuDetailsParams(val skusList: List<String>) {
    class Builder {
        private var skus = emptyList<String>()
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        /**
         * The product type is ignored in this stub; the Play library uses it to tell in-app
         * products from subscriptions.
         */
        fun setType(type: String) = this
        fun build() = SkuDetailsParams(skus)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {
    class Builder {
        private var details: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }
        fun build() = BillingFlowParams(details!!)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    object BillingResponseCode {
        const val OK = 0
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    fun startConnection(listener: BillingClientStateListener) {
        val code = if (StoreStandIn.serviceAvailable) BillingResponseCode.OK else BillingResponseCode.SERVICE_UNAVAILABLE
        // This stub never calls onBillingServiceDisconnected, unlike the Play library, which calls
        // it when an established connection drops.
        main.post { listener.onBillingSetupFinished(BillingResult(code)) }
    }

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val purchases = StoreStandIn.owned.map { Purchase(listOf(it)) }
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), purchases) }
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        // Every requested sku gets details in this stub, unlike the Play library, which returns
        // only products set up for the app in the store.
        main.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), params.skusList.map { SkuDetails(it) }) }
    }

    /** The flow opens; unless a test lets it go through, the store refuses the purchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val sku = params.skuDetails.sku
        StoreStandIn.launched.add(sku)
        if (StoreStandIn.purchasesGoThrough) {
            StoreStandIn.owned.add(sku)
            main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(Purchase(listOf(sku)))) }
        } else {
            main.post { listener.onPurchasesUpdated(BillingResult(BillingResponseCode.BILLING_UNAVAILABLE), null) }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}
