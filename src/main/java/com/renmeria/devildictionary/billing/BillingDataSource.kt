/*
 * Keeps the owned products in one nullable StateFlow. The purchases query after each successful
 * setup replaces it, successful purchase updates add to it, and isPurchased lets callers wait on
 * it. Construction starts the connection at once. launchBillingFlow first looks up the product's
 * details and then opens the store's screen on the main thread. The outcome of a purchase comes
 * back later through onPurchasesUpdated, not from that call.
 */
package com.renmeria.devildictionary.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min

/**
 * Reconnect delay starts at one second, capped at fifteen minutes.
 */
private const val RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15L*60L * 1000L // 15 minutes
private const val SKU_DETAILS_REQUERY_TIME = 4L * 60L * 60L * 1000L // 4 hours

/**
 * Keeps the connection to the Play billing client for MyBilling: which products are owned, the
 * purchase flows, and the events reported to the IBillingCallback. A lost or failed connection is
 * retried after a delay that doubles each time, from one second up to fifteen minutes.
 */
class BillingDataSource private constructor(
    context: Context,
    private val callback: IBillingCallback
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * This instance is registered as the listener for purchase updates.
     */
    private val billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
    /**
     * Reconnect attempts are posted to the main thread, whatever thread reported the loss.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The delay before the next reconnect attempt. It doubles after each failure and returns to
     * one second after a successful setup.
     */
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS

    /** The skus owned, or null until the store has told them. */
    private val ownedSkus = MutableStateFlow<Set<String>?>(null)

    init {
        billingClient.startConnection(this)
    }

    /**
     * A failed setup takes the same path as a lost connection: it is reported as connectionError
     * and retried after the current delay.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingResponseCode.OK) {
            onBillingServiceDisconnected()
            return
        }
        reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
        // Only an OK answer sets the set; otherwise it keeps its old value, which is null on a
        // first connect, and isPurchased keeps waiting. The query answers later, so connected()
        // below fires before ownership is known.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchases ->
            if (result.responseCode == BillingResponseCode.OK) ownedSkus.value = purchases.flatMap { it.skus }.toSet()
        }
        callback.connected()
    }

    override fun onBillingServiceDisconnected() {
        callback.connectionError()
        handler.postDelayed({ billingClient.startConnection(this) }, reconnectMilliseconds)
        // From one second the delays run 1, 2, 4 … 512 s; the next doubling, 1024 s, is cut to 900
        // s and stays there. The delay used is the one before doubling, so the first retry comes
        // after 1 s and the second 2 s after that.
        reconnectMilliseconds = min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingResponseCode.OK && purchases != null) {
            // New skus are merged into what is already known. A null set counts as empty, so a
            // purchase made before the query answers still makes isPurchased emit.
            ownedSkus.value = ownedSkus.value.orEmpty() + purchases.flatMap { it.skus }
            callback.purchased()
        } else {
            // Any other response code, such as a cancelled purchase, or an OK without a list ends
            // here.
            callback.purchasingError()
        }
    }

    /** Emits whether the sku is owned, once the owned purchases are known. */
    fun isPurchased(sku: String): Flow<Boolean> = ownedSkus.filterNotNull().map { it.contains(sku) }

    suspend fun launchBillingFlow(activity: Activity, sku: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.INAPP).build()
        // Turns the details callback into a suspension. Its response code is ignored, and only the
        // first detail comes back, or null for a missing or empty list.
        val skuDetails = suspendCoroutine<SkuDetails?> { continuation ->
            billingClient.querySkuDetailsAsync(params) { _, list -> continuation.resume(list?.firstOrNull()) }
        }
        if (skuDetails == null) {
            callback.purchasingError()
            return
        }
        val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // Only this call switches to the main thread, where the purchase screen is opened. An OK
        // result means the screen opened; whether the product was bought arrives later in
        // onPurchasesUpdated.
        val result = withContext(Dispatchers.Main) { billingClient.launchBillingFlow(activity, flowParams) }
        if (result.responseCode != BillingResponseCode.OK) callback.purchasingError()
    }

    /**
     * Every call builds a separate client and connection, each with its own reconnect timer.
     */
    companion object {
        /**
         * A new source for each caller, so its events go to that caller. Ownership and details are
         * looked up by sku, so the product lists may be null; the source needs no scope of its own.
         */
        fun getInstance(
            activity: Activity,
            defaultScope: CoroutineScope,
            knownInappSKUs: Array<String>?,
            knownSubscriptionSKUs: Array<String>?,
            autoConsumeSKUs: Array<String>?,
            callback: IBillingCallback
        ) = BillingDataSource(activity, callback)
    }
}
