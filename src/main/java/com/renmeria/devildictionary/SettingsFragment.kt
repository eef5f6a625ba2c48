/*
 * Shows two checkboxes whose real values live in Hawk under word_of_the_day and
 * word_of_the_day_notification, not in the preference screen's SharedPreferences. On resume the
 * checkboxes are set from Hawk, and only then is the change listener registered, so that load is
 * not written back. While the screen is visible, each toggle is copied into Hawk. On pause the
 * screen's own store is cleared, the listener is removed, and startNotificationService is called
 * if word_of_the_day is on.
 */
package com.renmeria.devildictionary

import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.orhanobut.hawk.Hawk

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    private var pm: PreferenceManager? = null
    private lateinit var wordOfDayCb: CheckBoxPreference
    private lateinit var wordOfDayNotificationCb: CheckBoxPreference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity).supportActionBar?.title = requireActivity().getString(R.string.action_settings)
        pm = preferenceManager
        // The !! throws if the preferences resource lacks either key.
        wordOfDayCb = findPreference("word_of_the_day")!!
        wordOfDayNotificationCb = findPreference("word_of_the_day_notification")!!
    }

    override fun onResume() {
        super.onResume()

        loadCurrentPref()
        pm?.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()

        cleanTempPref()
        pm?.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)

        val wordOfTheDay = Hawk.get("word_of_the_day", true)
        if (wordOfTheDay) requireContext().startNotificationService()
    }

    private fun loadCurrentPref() {
        val wordOfTheDay = Hawk.get("word_of_the_day", true)
        val wordOfTheDayNotification = Hawk.get("word_of_the_day_notification", true)

        wordOfDayCb.isChecked = wordOfTheDay
        wordOfDayNotificationCb.isChecked = wordOfTheDayNotification
    }

    // Settings are kept in Hawk; the preference screen's own storage is only temporary
    private fun cleanTempPref() = pm?.sharedPreferences?.edit()?.clear()?.apply()

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        // A null or empty key is skipped, and a missing value is stored as true.
        if (!key.isNullOrEmpty()) Hawk.put(key, prefs?.getBoolean(key, true))
    }

}
