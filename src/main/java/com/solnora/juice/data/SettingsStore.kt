/*
 * Keeps the app's settings in a private SharedPreferences file named "juice" and exposes them as a
 * StateFlow of Prefs snapshots. The snapshot is read once at construction, and after that it
 * changes only through update(), which writes every field back to disk and then publishes the new
 * value. The current calibration, the fired-alarm set and the raw key accessors read and write
 * storage directly and never touch the flow.
 */
package com.solnora.juice.data

import android.content.Context
import com.solnora.juice.core.AlarmSettings
import com.solnora.juice.core.CurrentCalibration
import com.solnora.juice.core.CurrentUnit
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SettingsStore(ctx: Context) {
    private val prefs = ctx.getSharedPreferences("juice", Context.MODE_PRIVATE)
    /**
     * Property initializers run in order, so prefs must be declared above this line, because
     * load() reads it here.
     */
    private val _flow = MutableStateFlow(load())
    val flow: StateFlow<Prefs> = _flow

    /**
     * Besides reading, load() may write a new deviceId, so building the store can itself write to
     * storage.
     */
    private fun load(): Prefs {
        // A missing or blank device id is replaced by a fresh 20-character one.
        val id = prefs.getString("deviceId", null)?.takeIf { it.isNotBlank() }
            ?: UUID.randomUUID().toString().replace("-", "").take(20)
                .also { prefs.edit().putString("deviceId", it).apply() }
        // The defaults apply only when a key is absent: a limit alarm at 80%, a low alarm at 20%,
        // a hot alarm at 40 °C and watch or other-device alarms at 15%.
        val alarms = AlarmSettings(
            limitOn = prefs.getBoolean("a_limitOn", true),
            limitPct = prefs.getInt("a_limitPct", 80),
            lowOn = prefs.getBoolean("a_lowOn", true),
            lowPct = prefs.getInt("a_lowPct", 20),
            hotOn = prefs.getBoolean("a_hotOn", true),
            hotC = prefs.getFloat("a_hotC", 40f).toDouble(),
            fullOn = prefs.getBoolean("a_fullOn", false),
            watchLowOn = prefs.getBoolean("a_watchOn", true),
            watchLowPct = prefs.getInt("a_watchPct", 15),
            otherLowOn = prefs.getBoolean("a_otherOn", true),
            otherLowPct = prefs.getInt("a_otherPct", 15),
        )
        // A designMah of 0 or below stands for "unknown" and becomes null, and a missing
        // deviceName becomes an empty string.
        return Prefs(
            fahrenheit = prefs.getBoolean("fahrenheit", true),
            liveNotif = prefs.getBoolean("liveNotif", true),
            nowBar = prefs.getBoolean("nowBar", true),
            pillOthers = prefs.getBoolean("pillOthers", true),
            pillRings = prefs.getBoolean("pillRings", false),
            openSec = prefs.getInt("openSec", 2),
            bgSec = prefs.getInt("bgSec", 60),
            sync = prefs.getBoolean("sync", true),
            alarms = alarms,
            insistent = prefs.getBoolean("insistent", true),
            designMah = prefs.getInt("designMah", 0).takeIf { it > 0 },
            deviceId = id,
            groupId = prefs.getString("groupId", null),
            deviceName = prefs.getString("deviceName", "") ?: "",
            mutedHotUntil = prefs.getLong("mutedHotUntil", 0L),
            drainAlert = prefs.getBoolean("drainAlert", true),
            drainSens = prefs.getInt("drainSens", 1),
            drainOffOnly = prefs.getBoolean("drainOffOnly", false),
            overnightNotif = prefs.getBoolean("overnightNotif", true),
            weeklyNotif = prefs.getBoolean("weeklyNotif", true),
            earbuds = prefs.getBoolean("earbuds", false),
        )
    }
    /**
     * This returns the last snapshot that was published and does not read storage again.
     */
    val value get() = _flow.value

    /** Read/write a String pref by key. */
    fun getString(k: String): String? = prefs.getString(k, null)
    /**
     * With SharedPreferences, putting a null string removes the key, so getString then returns
     * null.
     */
    fun putString(k: String, v: String?) = prefs.edit().putString(k, v).apply()

    /** Read/write a Long pref by key. */
    fun getLong(k: String): Long = prefs.getLong(k, 0L)
    fun putLong(k: String, v: Long) = prefs.edit().putLong(k, v).apply()

    /** The stored current calibration. */
    fun currentCal(): CurrentCalibration {
        // A stored unit name that no longer matches a CurrentUnit makes valueOf throw; runCatching
        // turns that into null.
        val u = prefs.getString("cal_unit", null)?.let { runCatching { CurrentUnit.valueOf(it) }.getOrNull() }
        // The contains check keeps "never decided" (null) apart from a stored false.
        val inv = if (prefs.contains("cal_inv")) prefs.getBoolean("cal_inv", false) else null
        return CurrentCalibration(
            unit = u, inverted = inv,
            milliVotes = prefs.getInt("cal_mv", 0),
            invertVotes = prefs.getInt("cal_iv", 0),
            normalVotes = prefs.getInt("cal_nv", 0),
        )
    }
    fun setCurrentCal(c: CurrentCalibration) {
        prefs.edit().apply {
            // A null field removes its key, so currentCal() reads it back as null rather than as a
            // default.
            c.unit?.let { putString("cal_unit", it.name) } ?: remove("cal_unit")
            c.inverted?.let { putBoolean("cal_inv", it) } ?: remove("cal_inv")
            putInt("cal_mv", c.milliVotes); putInt("cal_iv", c.invertVotes); putInt("cal_nv", c.normalVotes)
        }.apply()
    }

    /** Alarm keys already fired. */
    fun firedAlarms(): Set<String> = prefs.getStringSet("fired", emptySet())?.toSet() ?: emptySet()
    /**
     * This replaces the whole stored set and does not merge with it.
     */
    fun setFiredAlarms(s: Set<String>) { prefs.edit().putStringSet("fired", s).apply() }

    /** Read-modify-write the preferences. */
    fun update(transform: (Prefs) -> Prefs) {
        // The transform receives the published snapshot, not a fresh read from disk.
        val n = transform(_flow.value)
        prefs.edit().apply {
            putBoolean("fahrenheit", n.fahrenheit)
            putBoolean("liveNotif", n.liveNotif); putBoolean("nowBar", n.nowBar)
            putBoolean("pillOthers", n.pillOthers)
            putBoolean("pillRings", n.pillRings)
            putInt("openSec", n.openSec); putInt("bgSec", n.bgSec)
            putBoolean("sync", n.sync)
            putBoolean("insistent", n.insistent)
            // Null goes back to 0, which load() maps to null again.
            putInt("designMah", n.designMah ?: 0)
            putString("groupId", n.groupId)
            putString("deviceName", n.deviceName)
            putLong("mutedHotUntil", n.mutedHotUntil)
            putBoolean("drainAlert", n.drainAlert)
            putInt("drainSens", n.drainSens)
            putBoolean("drainOffOnly", n.drainOffOnly)
            putBoolean("overnightNotif", n.overnightNotif)
            putBoolean("weeklyNotif", n.weeklyNotif)
            putBoolean("earbuds", n.earbuds)
            val a = n.alarms
            putBoolean("a_limitOn", a.limitOn); putInt("a_limitPct", a.limitPct)
            putBoolean("a_lowOn", a.lowOn); putInt("a_lowPct", a.lowPct)
            // hotC is stored as a Float, so 40.1 reads back as about 40.099998.
            putBoolean("a_hotOn", a.hotOn); putFloat("a_hotC", a.hotC.toFloat())
            putBoolean("a_fullOn", a.fullOn)
            putBoolean("a_watchOn", a.watchLowOn); putInt("a_watchPct", a.watchLowPct)
            putBoolean("a_otherOn", a.otherLowOn); putInt("a_otherPct", a.otherLowPct)
            // Inside this scope block, apply() resolves to the editor's member, which queues the
            // write asynchronously.
            apply()
        }
        // deviceId is not written above, so the value that load() saved stays on disk.
        _flow.value = n
    }
}
