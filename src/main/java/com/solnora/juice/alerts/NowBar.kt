package com.solnora.juice.alerts

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.solnora.juice.data.Reading

object NowBar {
    // Extras key that asks the system to promote an ongoing notification.
    const val EXTRA_REQUEST_PROMOTED = "android.requestPromotedOngoing"
    const val GREEN = 0xFF3D7F14.toInt()

    enum class State { LIVE_OFF, NEEDS_ANDROID_16, OFF, NOT_ALLOWED, PROMOTED, NOT_PROMOTED }

    /**
     * The checks are ordered and the first failing one decides, so a device below API 36 with the
     * live notification off reports LIVE_OFF, not NEEDS_ANDROID_16.
     */
    fun state(ctx: Context, liveOn: Boolean, enabled: Boolean, posted: Boolean): State {
        if (!liveOn) return State.LIVE_OFF
        if (Build.VERSION.SDK_INT < 36 /* BAKLAVA */) return State.NEEDS_ANDROID_16
        if (!enabled) return State.OFF
        val nm = ctx.getSystemService(NotificationManager::class.java)
        // Promoted notifications switched off for this app; an unreadable answer counts as allowed.
        val notAllowed = runCatching {
            !NotificationManagerCompat.from(ctx).canPostPromotedNotifications()
        }.getOrDefault(false)

        if (notAllowed) return State.NOT_ALLOWED
        // With nothing posted there is no flag to inspect, so this can never be PROMOTED.
        if (!posted) return State.NOT_PROMOTED

        // Promoted only once the posted notification (id 1) carries the system's promoted-ongoing
        // flag bit (0x40000).
        val promoted = runCatching {
            // A missing id 1, null flags or a failed lookup all end as null, which counts as
            // NOT_PROMOTED.
            nm?.activeNotifications?.firstOrNull { it.id == 1 }?.notification?.flags
                ?.let { it and 0x40000 != 0 }
        }.getOrNull() == true

        return if (promoted) State.PROMOTED else State.NOT_PROMOTED
    }

    /** The app's promoted-notifications settings, or its general notification settings below API 36. */
    fun promotionSettings(ctx: Context): Intent {
        val action = if (Build.VERSION.SDK_INT >= 36 /* BAKLAVA */)
            "android.settings.APP_NOTIFICATION_PROMOTION_SETTINGS"
        else Settings.ACTION_APP_NOTIFICATION_SETTINGS
        // NEW_TASK lets this start from a non-Activity context.
        return Intent(action)
            .putExtra(Settings.EXTRA_APP_PACKAGE, ctx.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** Human-readable status line for a [State]. */
    fun line(state: State, androidShows: Boolean): String = when (state) {
        State.LIVE_OFF -> "Turn on Live notification first"
        State.NEEDS_ANDROID_16 -> "Needs Android 16"
        State.OFF -> "Off"
        State.NOT_ALLOWED -> "Live updates are off for Juice · tap Allow below"
        State.PROMOTED -> if (androidShows) "On · Android shows it as a live update"
        else "On · showing as a live update"
        State.NOT_PROMOTED -> "On · Android hasn't promoted it yet"
    }

    /** Intents for the developer options and device info screens. */
    fun developerOptions(ctx: Context) = listOf(
        Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        Intent(Settings.ACTION_DEVICE_INFO_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    )

    /** Whether developer options are enabled; false if the setting can't be read. */
    fun developerOptionsOn(ctx: Context) =
        runCatching { Settings.Global.getInt(ctx.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1 }
            .getOrDefault(false)

    /** Whether the device maker is Samsung. */
    val isSamsung get() = Build.MANUFACTURER.equals("samsung", true)

    /** Battery percentage text; a bolt marks charging that isn't full yet. */
    fun chip(reading: Reading?): String {
        if (reading == null) return ""
        // Plugged at 80% gives "⚡80%". Plugged but full shows the bare percentage.
        return if (reading.isPlugged && !reading.isFull) "\u26A1${reading.pct}%" else "${reading.pct}%"
    }
}
