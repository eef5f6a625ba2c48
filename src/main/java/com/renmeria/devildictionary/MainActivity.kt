/*
 * Builds the app around one container. onCreate parses the raw JSON into the Dictionary that the
 * search adapter, the letter items and the tests read. It then puts StartFragment in
 * R.id.container without a back-stack entry, so every screen that show() opens is stacked above it
 * and back ends there. Menu picks, search choices and a notification's "word" extra all end in
 * show() with a "data" argument. MyBilling reports through the StartAdsCallback methods, which hop
 * to the main thread before touching views.
 */
package com.renmeria.devildictionary

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.renmeria.devildictionary.billing.MyBilling
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * The start: loads the dictionary, shows StartFragment, and routes the options menu, the search
 * field and a notification's "word" extra to the screens. Billing decides whether ads start.
 */
class MainActivity : AppCompatActivity(), StartAdsCallback {

    /**
     * Null only until onCreate parses the raw resource; the menu and the tests read it after that.
     */
    var dictionary: Dictionary? = null
    private val adsHelper = AdsHelper()
    private val myBilling = MyBilling(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val data = resources.openRawResource(R.raw.data)
        // use closes the reader, and the raw stream under it, whether or not Gson throws.
        dictionary = BufferedReader(InputStreamReader(data)).use { Gson().fromJson(it, Dictionary::class.java) }

        // On recreation the fragment manager restores the screens and back stack itself. Replacing
        // here would drop them, and reading the intent again would reopen the notification's word.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StartFragment()).commit()
            showWord(intent)
        }
        // The key reads as true until something is stored, so the notification service starts on
        // the first launch only.
        if (Hawk.get(Constants.IS_FIRST_RUN, true)) {
            Hawk.put(Constants.IS_FIRST_RUN, false)
            startNotificationService()
        }
        // The callback goes in before myBilling.onCreate(), so calls made from there on reach this
        // activity.
        myBilling.setStartAdsCallback(this)
        myBilling.onCreate()
    }

    /**
     * When the activity already runs, a later intent such as a tapped notification arrives here,
     * and its word is pushed above the current screen.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showWord(intent)
    }

    /** Opens the word of the day that a tapped notification names. */
    private fun showWord(intent: Intent?) {
        // Returns without opening anything when the intent is null or has no "word" extra.
        showWord(intent?.getStringExtra("word") ?: return)
    }

    /**
     * A word that is not in the dictionary still opens WorldViewFragment, which then shows an
     * empty word.
     */
    private fun showWord(word: String) = show(WorldViewFragment(), Bundle().apply { putString("data", word) })

    /**
     * Each screen is put on the back stack under its class name, so back returns to the screen
     * before it. Opening the same word twice stacks two copies.
     */
    private fun show(fragment: Fragment, arguments: Bundle? = null) {
        fragment.arguments = arguments
        supportFragmentManager.beginTransaction()
            .addToBackStack(fragment.javaClass.simpleName)
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // themedContext makes the field follow the action bar's theme; the activity is used when
        // there is no action bar.
        val searchView = CustomSearchView(supportActionBar?.themedContext ?: this)
        // Suggestions come from every dictionary word, or from none while the dictionary is null.
        searchView.setAdapter(ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, dictionary?.words.orEmpty()))
        searchView.setOnItemClickListener { parent, _, position, _ ->
            val word = parent.getItemAtPosition(position).toString()
            searchView.setText("")
            showWord(word)
        }
        // Only search gets SHOW_AS_ACTION_ALWAYS; the other items are added without a
        // show-as-action flag.
        menu.add("Search").setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, FAVORITES, Menu.NONE, R.string.action_favorites)
        menu.add(Menu.NONE, FACTS, Menu.NONE, "Facts")
        menu.add(Menu.NONE, QUOTES, Menu.NONE, "Quotes")
        menu.add(Menu.NONE, SETTINGS, Menu.NONE, R.string.action_settings)
        // Adds one item per first character, in firstCharsList order, all in group LETTERS with id
        // NONE. Each title is the letter itself, which onOptionsItemSelected reads back.
        dictionary?.firstCharsList?.forEach { menu.add(LETTERS, Menu.NONE, Menu.NONE, it.toString()) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // The group test comes first because LETTERS and FAVORITES share the value 1. A letter
            // item has group 1 and id 0, while Favorites has group 0 and id 1. Picking "H" opens
            // DicEntriesListFragment with the char 'H'.
            item.groupId == LETTERS -> show(DicEntriesListFragment(), Bundle().apply { putChar("data", item.title!![0]) })
            item.itemId == FAVORITES -> show(FavoritesListFragment())
            item.itemId == FACTS -> show(FactsQuotesFragment(), Bundle().apply { putString("data", "facts") })
            item.itemId == QUOTES -> show(FactsQuotesFragment(), Bundle().apply { putString("data", "quotes") })
            item.itemId == SETTINGS -> show(SettingsFragment())
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // Billing calls these from its IO scope, so the work is posted to the main thread.
    override fun startAds() = runOnUiThread {
        adsHelper.initAdsSdk(this) {
            adsHelper.loadFullScreenAd(this, myBilling, BuildConfig.fullscreenAd)
        }
    }

    override fun noAds() = runOnUiThread {
        findViewById<LinearLayout>(R.id.ad1).apply {
            removeAllViews()
            visibility = View.GONE
        }
    }

    /** A purchase went through: the banner goes and no more ads load. */
    override fun disableAds() {
        // The flag is set before the banner goes. noAds posts to the main thread, so this works
        // from any thread.
        Constants.isAdsDisabled = true
        noAds()
    }

    companion object {
        // the group of the letter items; the other items are told apart by their ids
        private const val LETTERS = 1
        private const val FAVORITES = 1
        private const val FACTS = 2
        private const val QUOTES = 3
        private const val SETTINGS = 4
    }
}
