/*
 * Builds and posts the app's notification. On Android O and later the constructor registers two
 * channels, each named by its id: Melancholy at low importance and Liturgy at default importance.
 * showNotification reads the Hawk flag word_of_the_day_notification, which defaults to true. When
 * it is true it picks Liturgy and adds the default notification sound; otherwise it picks
 * Melancholy with no sound.
 */
package com.renmeria.devildictionary

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.media.RingtoneManager
import android.os.Build
import com.orhanobut.hawk.Hawk

class NotificationHelper(private val context: Context) : ContextWrapper(context) {

    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val melancholyChannel = NotificationChannel(melancholyChannelId, melancholyChannelId, NotificationManager.IMPORTANCE_LOW)
                notificationManager.createNotificationChannel(melancholyChannel)
                val liturgyChannel = NotificationChannel(liturgyChannelId, liturgyChannelId, NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(liturgyChannel)
            }
    }

    fun showNotification(body: String, contentIntent: PendingIntent) {
        // The same flag chooses the channel here and the sound below, so the two always agree.
        val builder = getSupportedNotificationBuilder(
                if (Hawk.get("word_of_the_day_notification", true)) liturgyChannelId else melancholyChannelId
        )
        builder.setContentText(body)
                .setSmallIcon(R.drawable.ic_stat_devil)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
        if (Hawk.get("word_of_the_day_notification", true)) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
        // The id is fixed at 0, so each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, builder.build())
    }

    /**
     * Before O the builder has no channel, so type is ignored on that branch.
     */
    private fun getSupportedNotificationBuilder(type: String) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(applicationContext, type)
                        .setContentTitle(context.getString(R.string.app_name))
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(applicationContext)
                        .setContentTitle(context.getString(R.string.app_name))
            }

    companion object {
        const val melancholyChannelId = "Melancholy"
        const val liturgyChannelId = "Liturgy"
    }

}
