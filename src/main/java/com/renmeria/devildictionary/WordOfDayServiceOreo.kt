/*
 * Sets up a daily alarm that wakes the device and broadcasts a "publish_notification" intent to
 * NotificationPublisher. The alarm is skipped when the stored "word_of_the_day" setting is off.
 * Callers go through the companion enqueueWork, which passes the intent to JobIntentService under
 * a fixed job id. onHandleWork then works out the trigger time, builds the PendingIntent and
 * registers it with AlarmManager.
 */
package com.renmeria.devildictionary

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.JobIntentService
import com.orhanobut.hawk.Hawk
import java.util.Calendar
import java.util.GregorianCalendar

class WordOfDayServiceOreo : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Hour of the day at which the alarm should first be set.
        val hours = 8

        // The calendar keeps today's date and the current seconds and milliseconds, and only the
        // hour and minute are replaced. For example, a run at 14:30:12 gives today 08:00:12, and
        // after the one-day shift below this becomes tomorrow 08:00:12.
        val calendar = GregorianCalendar()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = hours
        calendar[Calendar.MINUTE] = 0
        val intentAlarm = Intent(applicationContext, NotificationPublisher::class.java)
        intentAlarm.action = "publish_notification"

        val sender: PendingIntent
        // The request code and the intent are the same on every run, so each run's PendingIntent
        // matches the earlier one, and setRepeating replaces the existing alarm instead of adding
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender =
                PendingIntent.getBroadcast(applicationContext, 0, intentAlarm, PendingIntent.FLAG_MUTABLE)
        } else {
            sender =
                PendingIntent.getBroadcast(applicationContext, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        try {
            // A missing key reads as true, so the alarm is enabled by default.
            val isAllowed = Hawk.get("word_of_the_day", true)
            if (!isAllowed) {
                stopSelf()
                return
            }
        } catch (e: Exception) {
            println("WordOfDayServiceOreo#onHandleWork >>>>>>>>>>>>>>>>>>>>> " + applicationContext.packageName + " >>>>>>>>>>>>> " + e.message)
            return
        }

        // First alarm fires tomorrow at the configured hour, then repeats daily.
        calendar.timeInMillis += AlarmManager.INTERVAL_DAY

        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis, AlarmManager.INTERVAL_DAY, sender
        )

    }


    companion object {
        private const val JOB_ID = 1000

        /**
         * A null context is ignored without any error.
         */
        fun enqueueWork(context: Context?, work: Intent) {
            if (context == null) {
                return
            }
            enqueueWork(context, WordOfDayServiceOreo::class.java, JOB_ID, work)
        }
    }

}
