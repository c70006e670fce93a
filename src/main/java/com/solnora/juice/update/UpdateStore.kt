package com.solnora.juice.update

import android.content.Context
import androidx.core.content.edit

/** What the updater keeps between runs, in its own preferences file. */
class UpdateStore(ctx: Context) {
    private val p = ctx.getSharedPreferences("updates", Context.MODE_PRIVATE)

    /** Where the manifest is read from. No address is built in: each install sets its own. */
    var manifestUrl: String
        get() = p.getString("manifestUrl", null).orEmpty()
        set(v) = p.edit { putString("manifestUrl", v) }

    var lastCheckAt: Long
        get() = p.getLong("lastCheckAt", 0L)
        set(v) = p.edit { putLong("lastCheckAt", v) }

    /** The last manifest fetched, kept as its JSON ([latestJson]). */
    var latest: UpdateManifest?
        get() = latestJson?.let { runCatching { UpdateLogic.parseManifest(it) }.getOrNull() }
        set(v) = p.edit { putString("latest", v?.let { UpdateLogic.toJson(it) }) }

    val latestJson: String? get() = p.getString("latest", null)

    /** "ok" or "error" for the last check; null before the first. */
    var lastResult: String?
        get() = p.getString("lastResult", null)
        set(v) = p.edit { putString("lastResult", v) }

    var snoozedCode: Int
        get() = p.getInt("snoozedCode", 0)
        set(v) = p.edit { putInt("snoozedCode", v) }

    var snoozedUntil: Long
        get() = p.getLong("snoozedUntil", 0L)
        set(v) = p.edit { putLong("snoozedUntil", v) }

    var notifyOn: Boolean
        get() = p.getBoolean("notifyOn", true)
        set(v) = p.edit { putBoolean("notifyOn", v) }

    var lastNotifiedVersion: Int
        get() = p.getInt("lastNotifiedVersion", 0)
        set(v) = p.edit { putInt("lastNotifiedVersion", v) }

    /** The version whose notes were last due; null on a fresh install. */
    var lastSeenVersion: Int?
        get() = if (p.contains("lastSeenVersion")) p.getInt("lastSeenVersion", 0) else null
        set(v) = p.edit { if (v == null) remove("lastSeenVersion") else putInt("lastSeenVersion", v) }

    /** The watch app's version as last reported; null until the watch reports one. */
    var lastWatchReportVersion: Int?
        get() = if (p.contains("watchVc")) p.getInt("watchVc", 0) else null
        set(v) = p.edit { if (v == null) remove("watchVc") else putInt("watchVc", v) }

    var lastWatchReportName: String?
        get() = p.getString("watchVn", null)
        set(v) = p.edit { putString("watchVn", v) }

    var lastWatchSeenTs: Long
        get() = p.getLong("watchSeenAt", 0L)
        set(v) = p.edit { putLong("watchSeenAt", v) }
}
