/*
 * Walks each screen through the AppRobot helpers and checks what the app shows and stores. It
 * covers the start cards, the letter lists, a word's copy, share and favorite buttons, the
 * favorites list, search suggestions, facts and quotes, the preface and the settings. Expected
 * words and texts come from the packaged dictionary and FactsQuotes data, so tests such as the "H"
 * list depend on that content.
 */
package com.renmeria.devildictionary

import android.app.job.JobScheduler
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.AdView
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ScreensTest : AppRobot() {

    @Test
    fun startShowsEntryFactQuotePrefaceAndBanner() {
        start()
        assertTrue(screen is StartFragment)
        assertEquals(activity.getString(R.string.app_name), activity.supportActionBar!!.title)
        // The start card's word is looked up in the dictionary, so its type and description must
        // match that entry whichever word is shown.
        val entry = dictionary.getWorldDescription(text(R.id.word))!!
        assertEquals(entry.type, text(R.id.type))
        assertEquals(entry.description, text(R.id.description))
        // The fact and quote are only checked for membership, since any of them may appear.
        assertTrue(text(R.id.randomFact) in FactsQuotes().facts)
        assertTrue(text(R.id.randomQuote) in FactsQuotes().quotes)
        val ad1 = activity.findViewById<LinearLayout>(R.id.ad1)
        assertTrue(ad1.getChildAt(0) is AdView)
    }

    @Test
    fun letterListsItsEntriesAndARowOpensTheWord() {
        start()
        pick("H")
        // Rows are tagged with their word; "H" gives exactly these two, in this order.
        assertEquals(listOf("Habit", "Hope"), rows().map { it.tag })
        rows()[1].performClick()
        idle()
        assertEquals("Desire dressed up as a forecast.", text(R.id.description))
        // Opening a word puts it in the action bar title.
        assertEquals("Hope", activity.supportActionBar!!.title)
        back()
        // Back pops only the word screen, and the list comes back with both rows.
        assertTrue(screen is DicEntriesListFragment)
        assertEquals(2, rows().size)
    }

    @Test
    fun unknownLetterOrWordGivesAnEmptyScreen() {
        start()
        // Letters are matched case-sensitively: no word starts with a small "h".
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, DicEntriesListFragment().apply {
            // commitNow makes the rows readable at once, without an idle.
            arguments = android.os.Bundle().apply { putChar("data", 'h') }
        }).commitNow()
        assertEquals(0, rows().size)
        // newIntent goes through onNewIntent, the same path a tapped notification takes on a
        // running activity.
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("word", "Nonesuch"))
        idle()
        assertTrue(screen is WorldViewFragment)
        // An unknown word still opens the word screen, but with an empty word.
        assertEquals("", text(R.id.word))
    }

    @Test
    fun wordScreenCopiesSharesAndFavorites() {
        start()
        openWord("Bore")
        // The copied and shared texts end with two newlines and the entry; only that ending is
        // checked.
        val expected = "\n\nBore, n. A person who talks when you wish him to listen."
        assertEquals("Bore", activity.supportActionBar!!.title)
        click(R.id.copyBtn)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.endsWith(expected))
        val snackbar = activity.findViewById<TextView>(R.id.snackbar_text)
        assertEquals("Data copied to clipboard", snackbar.text.toString())

        click(R.id.shareBtn)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(expected))

        // White is the icon for a word that is not a favorite, black for one that is.
        assertEquals(activity.getString(R.string.font_awesome_fav_white), text(R.id.favoriteBtn))
        click(R.id.favoriteBtn)
        assertEquals(activity.getString(R.string.font_awesome_fav_black), text(R.id.favoriteBtn))
        // Favorites are kept in Hawk under "favs" as a set of words.
        assertEquals(setOf("Bore"), Hawk.get<Set<String>>("favs"))
        back()
        openWord("Bore")
        // Reopening shows the stored state, not just the toggled view.
        assertEquals(activity.getString(R.string.font_awesome_fav_black), text(R.id.favoriteBtn))
    }

    @Test
    fun favoritesShowTheFavoritedWordsUntilRemoved() {
        start()
        for (word in listOf("Advice", "Hope")) {
            openWord(word)
            click(R.id.favoriteBtn)
        }
        pick(activity.getString(R.string.action_favorites))
        assertEquals(activity.getString(R.string.action_favorites), activity.supportActionBar!!.title)
        assertEquals(listOf("Advice", "Hope"), rows().map { it.tag })
        rows()[0].performClick()
        idle()
        assertEquals("Advice", text(R.id.word))
        // This click takes Advice out of favorites, which shows once the list is rebuilt on back.
        click(R.id.favoriteBtn)
        back()
        assertEquals(listOf("Hope"), rows().map { it.tag })
    }

    @Test
    fun searchSuggestsWordsAndOpensThePickedOne() {
        start()
        val search = find(activity.window.decorView, CustomSearchView::class.java)!!
        // The text field takes input only once the view is expanded.
        search.isIconified = false
        val field = search.findViewById<AutoCompleteTextView>(R.id.search_src_text)
        field.setText("C")
        // ArrayAdapter filters on a worker thread, so the test waits until "C" leaves two
        // suggestions.
        idleUntil { field.adapter.count == 2 }
        field.showDropDown()
        // lets the drop-down lay out its rows before the keys move through them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // DPAD_DOWN selects the first suggestion and ENTER picks it, which runs MainActivity's
        // item click listener.
        press(field, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER)
        assertEquals("Compromise", text(R.id.word))
        assertEquals("", field.text.toString())
        val wordScreen = screen
        field.setText("Zz")
        press(field, KeyEvent.KEYCODE_ENTER)
        // ENTER with no matching suggestion opens nothing: the same word screen instance stays.
        assertTrue(screen === wordScreen)
    }

    /**
     * Each key is sent as a down event and then an up event, and the looper runs once all keys are
     * sent.
     */
    private fun press(view: View, vararg keys: Int) {
        for (key in keys) {
            view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        }
        idle()
    }

    @Test
    fun factsAndQuotesShowEveryItem() {
        start()
        pick("Facts")
        assertEquals("Facts", activity.supportActionBar!!.title)
        // There is one row per fact; quotes are compared in full and in order.
        assertEquals(FactsQuotes().facts.size, rows().size)
        pick("Quotes")
        assertEquals("Quotes", activity.supportActionBar!!.title)
        assertEquals(FactsQuotes().quotes, rows().map { it.findViewById<TextView>(R.id.fact).text.toString() })
    }

    @Test
    fun prefaceCardOpensThePreface() {
        start()
        click(R.id.preface)
        assertTrue(screen is PrefaceViewFragment)
        back()
        assertTrue(screen is StartFragment)
    }

    @Test
    fun settingsKeepTheCheckboxesInHawkAndRescheduleOnLeaving() {
        // A false IS_FIRST_RUN keeps onCreate from starting the notification service, so no job is
        // pending before the settings change.
        Hawk.put(Constants.IS_FIRST_RUN, false)
        Hawk.put("word_of_the_day_notification", false)
        start()
        val jobs = activity.getSystemService(JobScheduler::class.java)
        pick(activity.getString(R.string.action_settings))
        val settings = screen as SettingsFragment
        val wordOfDay = settings.findPreference<CheckBoxPreference>("word_of_the_day")!!
        // Word of the day reads as checked with nothing stored, while the stored false unchecks
        // the notification box.
        assertTrue(wordOfDay.isChecked)
        assertFalse(settings.findPreference<CheckBoxPreference>("word_of_the_day_notification")!!.isChecked)
        wordOfDay.performClick()
        // The click writes to Hawk, not to the default shared preferences, which stay empty.
        assertEquals(false, Hawk.get<Boolean>("word_of_the_day"))
        back()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).all.isEmpty())
        // Leaving with word of the day off leaves no job pending.
        assertTrue(jobs.allPendingJobs.isEmpty())
        pick(activity.getString(R.string.action_settings))
        (screen as SettingsFragment).findPreference<CheckBoxPreference>("word_of_the_day")!!.performClick()
        back()
        // Turning it back on and leaving schedules exactly one WordOfDayServiceOreo job.
        assertEquals(WordOfDayServiceOreo::class.java.name, jobs.allPendingJobs.single().service.className)
    }
}
