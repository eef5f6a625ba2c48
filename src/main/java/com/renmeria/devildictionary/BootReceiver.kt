/*
 * After the device finishes booting, restarts the word-of-the-day notification service unless that
 * setting was turned off.
 */
package com.renmeria.devildictionary

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.orhanobut.hawk.Hawk

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {

            // Because the default is true, the service also starts if the setting was never saved.
            val wordOfTheDay = Hawk.get("word_of_the_day", true)
            if (wordOfTheDay) {
                context.startNotificationService()
            }
        }
    }

}
