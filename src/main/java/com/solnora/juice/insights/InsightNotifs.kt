package com.solnora.juice.insights

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.solnora.juice.R
import com.solnora.juice.alerts.Notifier
import com.solnora.juice.core.DrainWatch
import java.util.Locale
import kotlin.math.roundToInt

/** Notifications of the insights: drain alerts and the overnight / weekly reports. */
object InsightNotifs {
    private const val DRAIN = "drain"
    private const val REPORTS = "reports"
    private const val DRAIN_ID = 40

    fun createChannels(ctx: Context) {
        NotificationManagerCompat.from(ctx).createNotificationChannelsCompat(listOf(
            NotificationChannelCompat.Builder(DRAIN, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("Drain alerts").build(),
            NotificationChannelCompat.Builder(REPORTS, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName("Reports").build(),
        ))
    }

    /** Title (also the drain log's line) and text of a drain alert. */
    fun drainText(v: DrainWatch.Verdict, app: String?, smeared: Boolean): Pair<String, String> {
        val screen = if (v.rate.screenOn) "screen on" else "screen off"
        val title = "Draining ${DrainWatch.timesText(v.times)} faster than usual ($screen)"
        val text = buildList {
            add(String.format(Locale.US, "%.1f%%/h over %d min", v.rate.perHour, v.rate.minutes.roundToInt()))
            app?.let { add("likely $it") }
            // Weak signal makes the radio work harder, so part of the drain may be the network.
            if (smeared) add("weak signal")
        }.joinToString(" · ")
        return title to text
    }

    /** Tapping opens the suspect app's settings, where its battery use can be limited. */
    fun drain(ctx: Context, title: String, text: String, pkg: String?) {
        val open = pkg?.let { PendingIntent.getActivity(ctx, DRAIN_ID, Probe.batterySettingsIntent(it), Notifier.FLAGS) }
        post(ctx, DRAIN_ID, DRAIN, title, text, open ?: Notifier.openApp(ctx, null, DRAIN_ID))
    }

    /** Report [id] 41 (overnight) or 42 (weekly); the tap opens the app on that [kind] of report. */
    fun report(ctx: Context, id: Int, title: String, text: String, kind: String) =
        post(ctx, id, REPORTS, title, text, Notifier.openApp(ctx, kind, id))

    private fun post(ctx: Context, id: Int, channel: String, title: String, text: String, open: PendingIntent) {
        val nm = NotificationManagerCompat.from(ctx)
        if (!nm.areNotificationsEnabled()) return
        nm.notify(id, NotificationCompat.Builder(ctx, channel)
            .setSmallIcon(R.drawable.ic_stat_juice)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(open)
            .build())
    }
}
