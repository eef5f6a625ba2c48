package com.renmeria.devildictionary

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.orhanobut.hawk.Hawk
import java.util.GregorianCalendar

/**
 * Schedules the daily broadcast to NotificationPublisher unless word_of_the_day is off, then stops
 * itself.
 */
class WordOfDayService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val am = getSystemService(ALARM_SERVICE) as AlarmManager
        val calendar = GregorianCalendar()
        calendar.timeInMillis = System.currentTimeMillis()
        // Seconds and milliseconds stay from now. Example: at 07:00:45 the first trigger is
        // tomorrow 08:00:45, not today, because a day is added below.
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 8)
        calendar.set(GregorianCalendar.MINUTE, 0)
        val remindIntent = Intent(applicationContext, NotificationPublisher::class.java)
        remindIntent.action = "publish_notification"
        // Same request code, action and target on every run, so the alarm set below replaces the
        // earlier one instead of adding a second.
        val contentIntent: PendingIntent = PendingIntent.getBroadcast(applicationContext, 0, remindIntent, 0)

        try {
            val wordOfTheDay = Hawk.get("word_of_the_day", true)
            if (!wordOfTheDay) {
                stopSelf()
                return super.onStartCommand(intent, flags, startId)
            }
        } catch (e: Exception) {
            println("WordOfDayService#onStartCommand >>>>>>>>>>>>>>>>>>>>> ${applicationContext.packageName} >>>>>>>>>>>>> ${e.message}")
            return super.onStartCommand(intent, flags, startId)
        }
        // daily alarm at 08:00, first one a day from today's 08:00
        am.setRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY,
                contentIntent
        )
        stopSelf()
        return super.onStartCommand(intent, flags, startId)
    }

}
