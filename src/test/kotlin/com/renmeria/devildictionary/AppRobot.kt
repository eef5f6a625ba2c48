/*
 * Serves as the base class for the Robolectric tests. Each test builds MainActivity with start(),
 * drives it by menu titles, view ids and row tags, and reads back the text shown. The main looper
 * is paused, so posted work runs only inside idle calls. resetStatics runs before every test to
 * clear the static state that the app and the test doubles share; a test that starts several times
 * must call it itself. Every action helper idles afterwards, so its effects are visible to the
 * next assertion.
 */
package com.renmeria.devildictionary

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.core.app.JobIntentService
import androidx.fragment.app.Fragment
import com.android.billingclient.api.StoreStandIn
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Drives MainActivity as a user does: its menu, rows and buttons, on the real resources. */
@RunWith(RobolectricTestRunner::class)
abstract class AppRobot {
    /**
     * Set by start(); reading activity before that throws UninitializedPropertyAccessException.
     */
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    @Before
    fun resetStatics() {
        Constants.isAdsDisabled = false
        // These flags are static and outlive a test, so a purchase in one test would otherwise
        // disable ads in the next.
        Constants.beerIsPurchased = false
        StoreStandIn.owned.clear()
        StoreStandIn.launched.clear()
        StoreStandIn.purchasesGoThrough = false
        StoreStandIn.serviceAvailable = true
        InterstitialAd.fill = false
        InterstitialAd.shown = null
        // JobIntentService keeps the JobScheduler of the first test in a static map.
        JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    fun start(intent: Intent? = null): MainActivity {
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main thread until the billing and ads work from other threads has arrived. */
    fun idleUntil(condition: () -> Boolean) {
        // The limit is ten seconds of wall time (10_000_000_000 ns); past it, check throws
        // IllegalStateException with "timed out".
        val end = System.nanoTime() + 10_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            idle()
            // The short sleep gives the billing and ads threads time to post their results.
            Thread.sleep(5)
        }
    }

    fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        // Searches depth first, children in index order; the first match wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    fun pick(title: String) {
        val menu = find(activity.window.decorView, ActionMenuView::class.java)!!.menu as MenuBuilder
        // first throws NoSuchElementException when no item has that title.
        menu.performItemAction((0 until menu.size()).map { menu.getItem(it) }.first { it.title.toString() == title }, 0)
        idle()
    }

    fun back() {
        activity.onBackPressed()
        idle()
    }

    /**
     * Whatever fragment is in the container now; !! throws when there is none.
     */
    val screen: Fragment get() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    fun click(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        idle()
    }

    fun text(id: Int) = screen.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Rows are the children of R.id.worldsPool, which every list screen uses.
     */
    fun rows(): List<View> = screen.requireView().findViewById<LinearLayout>(R.id.worldsPool).let { pool ->
        (0 until pool.childCount).map { pool.getChildAt(it) }
    }

    /** Opens a word from its letter's list, as a user would. */
    fun openWord(word: String) {
        // The letter item's title is the word's first character, so a word whose first letter has
        // no item fails here.
        pick(word.first().toString())
        rows().first { it.tag == word }.performClick()
        idle()
    }

    val dictionary: Dictionary get() = activity.dictionary!!
}
