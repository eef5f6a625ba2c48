/*
 * Wraps an IabHelper in-app billing session for the hosting activity. onCreate builds the helper,
 * and once setup succeeds it queries the items the user owns. The inventory listener sets the
 * shared Constants flags, then either starts ads or reports noAds, and consumes the owned items.
 * The purchase methods launch the flow on the UI thread, and the activity must pass its results
 * through onActivityResult so the purchase listener can run. onDestroy disposes of the helper and
 * clears it, which makes every later listener return early.
 */
package com.renmeria.devildictionary

import android.app.Activity
import android.content.Intent
import com.renmeria.devildictionary.util.IabHelper
import com.renmeria.devildictionary.util.IabResult
import com.renmeria.devildictionary.util.Purchase

class MyBilling(val activity:Activity, private val callback: StartAdsCallback) : IPurchaseCallback {
    private var paymentHelper:IabHelper? = null
    /**
     * Runs after the query started in onCreate and does nothing if onDestroy has already cleared
     * the helper.
     */
    private val gotInventoryListener = IabHelper.QueryInventoryFinishedListener { result, inventory ->
        if (paymentHelper == null) return@QueryInventoryFinishedListener
        if (result.isFailure()) return@QueryInventoryFinishedListener
         val removeADS = inventory.getPurchase(Constants.SKU_REMOVE_ADS)
         val beer = inventory.getPurchase("purchase_s.o.m.e_beer")
         // A flag is set only if the item is present and its payload matches, so an owned item
         // with a different payload leaves its flag false.
         Constants.isAdsDisabled = (removeADS != null && verifyDeveloperPayload(removeADS))
         Constants.beerIsPurchased = (beer != null && verifyDeveloperPayload(beer))

        // Owned purchases are consumed right after being applied
        if (Constants.isAdsDisabled){
            paymentHelper?.consumeAsync(removeADS,null)
        }else if(!Constants.beerIsPurchased){
            startAds()
        }
        if (beer != null) {
            paymentHelper?.consumeAsync(beer,null)
        }
        // Presence alone triggers noAds, whether or not the payload verified.
        if (beer != null || removeADS != null){
            callback.noAds()
        }
    }
    /**
     * Reached through handleActivityResult and only sets the flag for the SKU that was bought.
     */
    private val purchaseFinishedListener = IabHelper.OnIabPurchaseFinishedListener{ result, purchase ->
        if (paymentHelper == null) return@OnIabPurchaseFinishedListener
        if (result.isFailure()) return@OnIabPurchaseFinishedListener
            if (!verifyDeveloperPayload(purchase)){
                println("Error 1")
                return@OnIabPurchaseFinishedListener
            }
            if (purchase.sku == Constants.SKU_REMOVE_ADS){
                Constants.isAdsDisabled = true
            }
            if (purchase.sku == "purchase_s.o.m.e_beer"){
                Constants.beerIsPurchased = true
            }
    }
    fun onCreate(){
        paymentHelper = IabHelper(activity, Constants.PUBLIC_KEY)
        paymentHelper?.enableDebugLogging(false)
        // The inventory is queried only after setup succeeds and while the helper still exists.
        paymentHelper?.startSetup(IabHelper.OnIabSetupFinishedListener { result: IabResult ->
            if (!result.isSuccess()) return@OnIabSetupFinishedListener
            if (paymentHelper == null) return@OnIabSetupFinishedListener
            paymentHelper?.queryInventoryAsync(gotInventoryListener)
        })
    }
    fun onDestroy(){
        if (paymentHelper != null){
            paymentHelper?.dispose()
            paymentHelper = null
        }
    }

    private fun startAds(){
        callback.startAds()
    }
    private fun verifyDeveloperPayload(p:Purchase): Boolean{
        val payload: String = p.developerPayload
        // This is plain string equality against the payload that the launch calls pass.
        return payload.equals(Constants.payload)
    }

    override fun purchaseRemoveAds(){
        // runOnUiThread runs the launch at once on the UI thread, or posts it there from any other
        // thread.
        activity.runOnUiThread(object:Runnable {

            override fun run() {
                // Does nothing before onCreate or after onDestroy, because the helper is null
                // then.
                paymentHelper?.launchPurchaseFlow(activity,Constants.SKU_REMOVE_ADS,Constants.RC_REQUEST,purchaseFinishedListener,Constants.payload)
            }
        })
    }

    override fun purchaseBeer(){
        activity.runOnUiThread(object : Runnable{
            override fun run() {
                paymentHelper?.launchPurchaseFlow(activity,"purchase_s.o.m.e_beer",Constants.RC_REQUEST,purchaseFinishedListener,Constants.payload)
            }
        })
    }

    /**
     * Returns false when no helper exists; otherwise it returns whether the helper handled the
     * result.
     */
    fun onActivityResult(requestCode:Int,resultCode:Int,data: Intent?):Boolean{
        if (paymentHelper == null) return false
        return paymentHelper?.handleActivityResult(requestCode,resultCode,data)!!
    }

}
