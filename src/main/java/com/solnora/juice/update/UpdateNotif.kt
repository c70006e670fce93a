package com.solnora.juice.update

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solnora.juice.R
import com.solnora.juice.alerts.Notifier

/** The "update ready" notification. */
object UpdateNotif {
    private const val CHANNEL = "updates"
    private const val ID = 50

    fun createChannel(ctx: Context) {
        NotificationManagerCompat.from(ctx).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("App updates").build()
        )
    }

    /** One release note as a line of the notification's list. */
    @JvmStatic fun toBulletLine(note: String): String = "• $note"

    /** A verified download of [m] is ready; the tap opens the app, where the update dialog waits. */
    fun show(ctx: Context, m: UpdateManifest) {
        val nm = NotificationManagerCompat.from(ctx)
        if (!nm.areNotificationsEnabled()) return
        val title = "Juice ${m.versionName} is ready to install"
        nm.notify(ID, NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.ic_stat_juice)
            .setContentTitle(title)
            .setContentText(m.notes.firstOrNull() ?: "Tap to update")
            .setStyle(NotificationCompat.BigTextStyle().bigText(m.notes.joinToString("\n") { toBulletLine(it) }))
            .setAutoCancel(true)
            .setContentIntent(Notifier.openApp(ctx, null, ID))
            .build())
    }
}
