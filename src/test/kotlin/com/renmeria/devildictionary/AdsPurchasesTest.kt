/*
 * Runs the app against a store object and ad classes whose behaviour the tests set, then checks
 * where ads appear and which purchases are offered. Before start(), each test sets which products
 * are owned, whether purchases go through and whether the service connects. It then waits with
 * idleUntil, since billing answers arrive from other threads. The last test builds its own
 * BillingDataSource to time the reconnect delays on the paused main looper.
 */
package com.renmeria.devildictionary

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.StoreStandIn
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.renmeria.devildictionary.billing.BillingDataSource
import com.renmeria.devildictionary.billing.IBillingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class AdsPurchasesTest : AppRobot() {
    private val ad1 get() = activity.findViewById<LinearLayout>(R.id.ad1)

    /**
     * The most recent dialog, or null when none was ever shown.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun awaitDialogAndPressOk(title: String) {
        // Waits until the latest dialog carries exactly this title. A different dialog keeps it
        // waiting until idleUntil's ten-second limit.
        idleUntil { dialog()?.findViewById<TextView>(R.id.alertTitle)?.text == title }
        dialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun unpaidUserSeesOneBannerAndIsOfferedBeerWhichTheStoreRefuses() {
        start()
        assertEquals(BuildConfig.banner1, (ad1.getChildAt(0) as AdView).adUnitId)
        openWord("Hope")
        // Opening a word does not add a second banner to the slot.
        assertEquals(1, ad1.childCount)
        awaitDialogAndPressOk("Purchase beer")
        idleUntil { StoreStandIn.launched == listOf(Constants.SKU_PURCHASE_BEER) }
        // The store's refusal is posted after the flow launches; this idle lets it run before the
        // flags and the banner are checked.
        idle()
        assertFalse(Constants.isAdsDisabled || Constants.beerIsPurchased)
        assertEquals(View.VISIBLE to 1, ad1.visibility to ad1.childCount)
    }

    @Test
    fun dismissedAdOffersRemoveAdsAndTheFinishedPurchaseDisablesAds() {
        InterstitialAd.fill = true
        StoreStandIn.purchasesGoThrough = true
        start()
        idleUntil { InterstitialAd.shown?.fullScreenContentCallback != null }
        // Calls the dismissal callback as if the user had closed the ad; the "Remove ads" offer
        // follows from that.
        InterstitialAd.shown!!.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        awaitDialogAndPressOk("Remove ads")
        idleUntil { ad1.childCount == 0 }
        assertEquals(View.GONE, ad1.visibility)
        // Only the remove-ads product was launched; no beer offer came first.
        assertEquals(listOf(Constants.SKU_REMOVE_ADS), StoreStandIn.launched)
        openWord("Hope")
        // With ads disabled, a newly opened word adds no banner.
        assertEquals(0, ad1.childCount)
    }

    @Test
    fun ownedRemoveAdsStartsWithoutAds() {
        StoreStandIn.owned.add(Constants.SKU_REMOVE_ADS)
        start()
        idleUntil { Constants.isAdsDisabled && ad1.childCount == 0 }
        // The extra idle lets any late ad work run before checking that the slot stays hidden and
        // that no offer appeared.
        idle()
        assertEquals(View.GONE, ad1.visibility)
        assertNull(dialog())
    }

    @Test
    fun eitherFlagSuppressesBannerAndInterstitial() {
        for (flag in listOf(Constants::isAdsDisabled, Constants::beerIsPurchased)) {
            // @Before runs once per test, so each pass of the loop clears the statics again before
            // setting its own flag.
            resetStatics()
            // billing never connects here, so it leaves the flag as set
            StoreStandIn.serviceAvailable = false
            flag.set(true)
            start()
            // Calling startAds directly shows that the flag alone stops both the banner and the
            // full-screen ad.
            activity.startAds()
            idle()
            assertEquals(0, ad1.childCount)
            assertNull(dialog())
        }
    }

    @Test
    fun failedConnectionIsReportedAndRetriedWithBackoff() {
        // Both the activity's own billing and the source built below fail to connect, but only the
        // second one's events are recorded.
        StoreStandIn.serviceAvailable = false
        start()
        val events = mutableListOf<String>()
        BillingDataSource.getInstance(activity, CoroutineScope(Dispatchers.IO), null, null, null, object : IBillingCallback {
            override fun connected() { events += "connected" }
            override fun purchased() {}
            override fun connectionError() { events += "error" }
            override fun purchasingError() {}
        })
        val looper = shadowOf(Looper.getMainLooper())
        // Trace of the timing. Setup fails at 0 s (error, retry at 1 s, delay 2 s) and again at 1
        // s (retry at 3 s, delay 4 s). Nothing happens at 2 s. The attempt at 3 s gives the third
        // event and schedules a retry at 7 s, which connects once the service is back.
        idle()
        assertEquals(listOf("error"), events)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(2, events.size)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(2, events.size)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(3, events.size)
        StoreStandIn.serviceAvailable = true
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals("connected", events.last())
    }
}
