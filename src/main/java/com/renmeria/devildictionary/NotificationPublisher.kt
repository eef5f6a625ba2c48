/*
 * Handles the scheduled broadcast by posting a word-of-the-day notification. It returns at once
 * when the Hawk flag word_of_the_day is false. Otherwise it parses the raw data resource into a
 * Dictionary with Gson and picks a random entry. It then gives NotificationHelper a text and an
 * intent that opens MainActivity with the word as the "word" extra.
 */
package com.renmeria.devildictionary

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import java.io.BufferedReader
import java.io.InputStreamReader

class NotificationPublisher: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (!Hawk.get("word_of_the_day", true)) return
        val helper = NotificationHelper(context)
        val data = context.resources.openRawResource(R.raw.data)
        val dictionary = BufferedReader(InputStreamReader(data)).use { Gson().fromJson(it, Dictionary::class.java) }
        val randomWorld = dictionary.randomEntry
        val remindIntent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity at the top of the task
        // instead of stacking a new one.
        remindIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        remindIntent.putExtra("word", randomWorld?.word)
        val contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, remindIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(context, 0, remindIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        helper.showNotification(
                "Word of the day: ${randomWorld?.word}, ${randomWorld?.type}",
                contentIntent
        )
    }

}
