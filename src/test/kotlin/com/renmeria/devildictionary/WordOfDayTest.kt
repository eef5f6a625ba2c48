/*
 * Follows the word-of-the-day path from end to end. It covers the job enqueued on first start or
 * boot, the work that sets a daily alarm, the NotificationPublisher broadcast that posts the word,
 * and the tapped notification that opens it in MainActivity. Keys in Hawk decide whether an alarm
 * or a notification appears at all, and on which channel. The scheduler, alarms and notifications
 * are read through Robolectric shadows, and the enqueued work is run by hand.
 */
package com.renmeria.devildictionary

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class WordOfDayTest : AppRobot() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun pendingJobs() = app.getSystemService(JobScheduler::class.java).allPendingJobs.map { it.service.className }

    /** Runs the enqueued work as the system's JobScheduler does. */
    private fun runEnqueuedWork() {
        // onHandleWork is protected in JobIntentService, so it is invoked by reflection with an
        // empty intent.
        val service = Robolectric.buildService(WordOfDayServiceOreo::class.java).create().get()
        WordOfDayServiceOreo::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent())
    }

    /**
     * The next alarm set on the app's AlarmManager, or null when none is set.
     */
    private fun alarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun publish() {
        // Sends the action the alarm uses straight to the receiver.
        app.sendBroadcast(Intent(app, NotificationPublisher::class.java).setAction("publish_notification"))
        idle()
    }

    @Test
    fun dailyAlarmPostsTheWordWhoseNotificationOpensIt() {
        val running = start()
        // The test's first start enqueues exactly one job for the word service.
        assertEquals(listOf(WordOfDayServiceOreo::class.java.name), pendingJobs())
        runEnqueuedWork()
        val alarm = alarm()!!
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // The alarm is for tomorrow at 8:00, checked by day of year, hour and minute; it repeats
        // daily and wakes the device.
        assertEquals(listOf(tomorrow[Calendar.DAY_OF_YEAR], 8, 0), listOf(at[Calendar.DAY_OF_YEAR], at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]))
        assertEquals(AlarmManager.RTC_WAKEUP to AlarmManager.INTERVAL_DAY, alarm.type to alarm.interval)

        alarm.operation!!.send()
        idle()
        val notification = notifications().single()
        val text = notification.extras.getString(Notification.EXTRA_TEXT)!!
        // The word is the text between "Word of the day: " and the first ", ". The whole text is
        // then rebuilt to check the type.
        val word = text.removePrefix("Word of the day: ").substringBefore(", ")
        assertEquals("Word of the day: $word, ${dictionary.getWorldDescription(word)!!.type}", text)
        assertEquals(running.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationHelper.liturgyChannelId, notification.channelId)

        notification.contentIntent.send()
        idle()
        val tapped = shadowOf(app).nextStartedActivity
        // The same tap intent is checked on a running activity through newIntent and on a fresh
        // one through start.
        controller.newIntent(tapped)
        idle()
        assertEquals(word, text(R.id.word))
        start(tapped)
        assertEquals(word, text(R.id.word))

        var next = word
        // A publish may repeat the word, so it loops until another word appears. single() shows
        // that each publish replaces the earlier notification.
        while (next == word) {
            publish()
            next = notifications().single().extras.getString(Notification.EXTRA_TEXT)!!.removePrefix("Word of the day: ").substringBefore(", ")
        }
        notifications().single().contentIntent.send()
        idle()
        controller.newIntent(shadowOf(app).nextStartedActivity)
        idle()
        // Tapping the newer notification opens the newer word, so its intent carries the word of
        // that posting.
        assertEquals(next, text(R.id.word))
    }

    @Test
    fun settingsChooseTheChannelOrNothing() {
        // No activity is started here; the publisher reads the settings from Hawk itself.
        Hawk.put("word_of_the_day_notification", false)
        publish()
        // With the notification setting off, the melancholy channel is used instead of the liturgy
        // one.
        assertEquals(NotificationHelper.melancholyChannelId, notifications().single().channelId)
        Hawk.put("word_of_the_day", false)
        runEnqueuedWork()
        // With word of the day off, the work sets no alarm, and publishing posts nothing.
        assertNull(alarm())
        app.getSystemService(NotificationManager::class.java).cancelAll()
        publish()
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun bootReschedulesOnlyWhenOn() {
        // An action other than BOOT_COMPLETED schedules nothing.
        app.sendBroadcast(Intent("android.intent.action.OTHER").setClass(app, BootReceiver::class.java))
        idle()
        assertTrue(pendingJobs().isEmpty())
        Hawk.put("word_of_the_day", false)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // Boot schedules the job only while word of the day is on.
        assertTrue(pendingJobs().isEmpty())
        Hawk.put("word_of_the_day", true)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(listOf(WordOfDayServiceOreo::class.java.name), pendingJobs())
    }
}
