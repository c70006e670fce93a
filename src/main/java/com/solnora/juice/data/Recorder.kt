/*
 * Turns each battery reading into app state and keeps the other devices' snapshots current.
 * onReading runs one reading at a time under a mutex. On its first call it restores counters from
 * the database. It then publishes the reading, keeps a short in-memory window, writes a Sample
 * about once a minute or on any plug change, and advances the charge-session and heat state
 * machines. Only after that does it derive estimates, the self snapshot, alarms, sync and wear
 * pushes, and widget refreshes. Charge-session progress lives in the settings store under ss_*
 * keys so it survives a restart. Other devices are merged into g.others, saved as JSON, with
 * per-device minute histories kept in text files under histLock.
 */
package com.solnora.juice.data

import android.content.Context
import android.os.Build
import com.solnora.juice.Graph
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.AlarmEngine
import com.solnora.juice.core.Capacity
import com.solnora.juice.core.ChargeSession
import com.solnora.juice.core.Chargers
import com.solnora.juice.core.DeviceDoc
import com.solnora.juice.core.DeviceHistory
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.Estimator
import com.solnora.juice.core.Heat
import com.solnora.juice.core.HistPoint
import com.solnora.juice.core.JuiceJson
import com.solnora.juice.core.PctPoint
import com.solnora.juice.core.SelfState
import com.solnora.juice.core.SpecCapacity
import com.solnora.juice.core.WidgetTrigger
import com.solnora.juice.insights.Probe
import com.solnora.juice.insights.TopApps
import com.solnora.juice.insights.toRun
import com.solnora.juice.widget.Widgets
import com.solnora.juice.work.ChargeWatch
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

/**
 * Processing hub for battery readings: publishes the live reading, writes local
 * history, evaluates the alarms, forwards recorded readings to sync/wear, and
 * keeps widgets fresh. This is also where the charge-session and heat-window
 * state machines run, restored from the database on the first reading.
 */
class Recorder(private val ctx: Context, private val g: Graph) {

    /**
     * Held for the whole body of onReading, so session, heat and sample-timing state is changed by
     * one reading at a time.
     */
    private val mutex = Mutex()
    /**
     * Readings from the last 30 minutes, capped at 2000, guarded by synchronized(recent);
     * recentReadings copies it for the current and charge-power averages.
     */
    private val recent = ArrayDeque<Reading>()
    /**
     * Percentage points at least 30 s apart covering about three hours, seeded from stored samples
     * in load and passed to the Estimator; guarded by synchronized(pctHistory).
     */
    private val pctHistory = mutableListOf<PctPoint>()
    /**
     * Time of the last stored Sample; the next one is written only 55 s later unless the plug
     * state changes.
     */
    private var lastSampleAt = 0L
    /**
     * Starts at -1, so the first reading always counts as a percentage change and forces a widget
     * refresh.
     */
    private var lastWidgetPct = -1
    /**
     * Null until the first reading, so that reading never counts as a plug change.
     */
    private var lastPlugged: Int? = null
    private var loaded = false
    /**
     * Heat window in progress, or null; restored from the "heatOpen" setting in load and stepped
     * by heat on every reading.
     */
    private var heatOpen: Heat.Open? = null
    /**
     * Ensures ChargeWatch.arm is called once per instance, on the first recorded reading.
     */
    private var chargeWatchArmed = false
    /**
     * Summary key and time of the last wear push; pushWear skips pushes that would repeat the same
     * key within five minutes.
     */
    private var lastWearKey = ""
    private var lastWearAt = 0L
    /**
     * Key of the last other-devices list seen by onOthersChanged, compared with the next list to
     * decide whether widgets must refresh.
     */
    private var othersKey: String? = null
    /**
     * Pending delayed widget refresh, so at most one is scheduled at a time.
     */
    private var widgetJob: Job? = null
    /**
     * Shared by otherHistory and recordOther so that reading and merging a device's history file
     * never interleave.
     */
    private val histLock = Any()

    /**
     * Wall-clock time of the last widget refresh, used by requestWidgets for its one-minute
     * throttle.
     */
    @Volatile internal var lastWidgetAt = 0L

    /** Current self-observed capacity estimate (mAh), or null to use the design value. */
    @Volatile var capacityEstimate: Double? = null
        private set

    /**
     * Number of rows returned by g.dao.sessions(30), set in load and after each stored session.
     */
    @Volatile var sessionCount: Int = 0
        private set

    /**
     * Every stored session reduced to start time and start/end percent, rebuilt by refreshCharges
     * and passed to Cycles.resolve.
     */
    @Volatile var charges: List<Charge> = emptyList()
        private set

    /** True once the device itself reports a design capacity. */
    fun designFromAndroid(): Boolean = design != null

    // These values don't change while the process runs; read them once.
    val design: Double? by lazy(RecorderDispatch(this, 0) as () -> Double?)
    val spec: SpecCapacity.Spec? by lazy { newScope() }
    val androidSoh: Int? by lazy(RecorderDispatch(this, 1) as () -> Int?)

    private val histDir: File by lazy(RecorderDispatch(this, 2) as () -> File)

    /** Start of the current charge, else of the current discharge, if known. */
    private val plugSince: Long?
        get() = g.settings.getLong("plugAt").takeIf { it > 0L }
            ?: g.settings.getLong("unplugAt").takeIf { it > 0L }

    /**
     * Health as a percentage: the device's own state-of-health figure, else the
     * given capacity estimate against [designMah], else null.
     */
    fun healthPct(estMah: Double?): Int? =
        androidSoh ?: Capacity.healthPct(estMah, designMah())

    /**
     * Nominal (as-new) capacity: the device's own figure → the user-entered value
     * → the known-devices spec → null for an unknown model.
     */
    fun designMah(): Double? =
        design ?: g.settings.value.designMah?.toDouble() ?: spec?.typicalMah?.toDouble()

    /**
     * Capacity to work with: the learned estimate, else one derived from the
     * reading's charge counter, else the nominal capacity.
     */
    fun capacityMah(reading: Reading?): Double? =
        capacityEstimate ?: reading?.let { Capacity.fromSnapshot(it.counter, it.pct) } ?: designMah()

    /** Where [designMah] came from. */
    fun designSource(): String? = when {
        // Checked in the same order as designMah picks its value.
        design != null -> "android"
        g.settings.value.designMah != null -> "user"
        spec != null -> "spec"
        else -> null
    }

    /** Current estimates for a live reading. */
    fun estimates(r: Reading): Estimates {
        // Example: points exist at t=0 and a reading comes at 20 s; it is skipped, while one at 30
        // s is appended.
        synchronized(pctHistory) {
            if (pctHistory.isEmpty() || r.t - pctHistory.last().t >= 30_000L) {
                pctHistory += PctPoint(r.t, r.pct.toDouble())
            }
            // Drops points older than three hours but never trims below two points.
            while (pctHistory.size > 2 && pctHistory.first().t < r.t - 3 * 3600_000L) {
                pctHistory.removeAt(0)
            }
        }
        // Uses the learned estimate first, then the counter-derived value, then the nominal
        // capacity.
        val capacity = capacityMah(r)
        // With the charge-limit alarm on, the charge target is the limit, not 100%.
        val alarms = g.settings.value.alarms
        // Example: with limitOn and limitPct 80 the target is 80.0; with the alarm off it is
        // 100.0.
        val target = if (alarms.limitOn) alarms.limitPct.toDouble() else 100.0
        // Only points since the last plug/unplug go into the model.
        val chargeHistory = synchronized(pctHistory) { pctHistory.toList() }
            .filter { it.t >= (plugSince ?: 0L) }
        // While plugged only charge times are produced; the empty estimate is null.
        if (r.isPlugged) {
            // A device that reports its own finish time is taken at its word.
            val full = r.androidFullMs?.let { (it / 60_000L).toInt() }
                ?: Estimator.chargeMinutes(r.pct.toDouble(), 100.0, r.ma, capacity, chargeHistory)
            // Time to the limit — only while there is still something to reach.
            val limit = if (target < 100.0 && r.pct.toDouble() < target) {
                // Example: at 60% with an 80% limit this gives minutes to 80; at 85% the limit
                // time is null.
                Estimator.chargeMinutes(r.pct.toDouble(), target, r.ma, capacity, chargeHistory)
            } else {
                null
            }
            // A full battery reports 0 minutes to full; the last argument records whether Android
            // supplied the time.
            return Estimates(limit, if (r.isFull) 0 else full, null, r.androidFullMs != null)
        }
        // Unplugged, the empty estimate uses the two-minute averaged current rather than the
        // reading's single value.
        return Estimates(
            null,
            null,
            Estimator.emptyMinutes(r.pct.toDouble(), averagedCurrent(), capacity, chargeHistory),
            false,
        )
    }

    private fun averagedCurrent(): Int? {
        // The cutoff is wall-clock time, not reading time; example: unplugged readings of -300 and
        // -500 mA in the window average to -400.
        val cutoff = System.currentTimeMillis() - 120_000L
        val samples = recentReadings()
            .filter { it.t >= cutoff && !it.isPlugged }
            .mapNotNull { it.ma }
        return if (samples.isEmpty()) null else samples.average().roundToInt()
    }

    /** Average positive charge power over the last minute, while plugged. */
    fun smoothedChargeW(): Double? {
        // Returns null unless the newest reading is plugged; the window is the 60 s before that
        // reading, and zero or negative watts are ignored.
        val last = recentReadings().lastOrNull()?.takeIf { it.isPlugged } ?: return null
        val vals = recentReadings()
            .filter { it.isPlugged && it.t >= last.t - 60_000L }
            .mapNotNull { it.watts?.takeIf { w -> w > 0.0 } }
        return if (vals.isEmpty()) null else vals.average()
    }

    /** Label describing the current charge speed. */
    fun speedLabel(r: Reading): String =
        ChargeWords.state(r, smoothedChargeW(), peakChargeW())

    /** Peak smoothed charge power of the open session. */
    fun peakChargeW(): Double? = g.settings.getLong("ss_peakSmMw").takeIf { it > 0 && g.settings.getLong("ss_start") > 0 }?.let { it / 1000.0 }

    /** Reads the battery once and processes the reading. */
    suspend fun tick(record: Boolean): Reading? {
        // When the reader returns null nothing is processed and null is passed on.
        val reading = g.reader.read() ?: return null
        onReading(reading, record)
        return reading
    }

    /**
     * Runs the whole pipeline for one reading; record controls whether it is stored, synced and
     * pushed, while live state, sessions, heat, alarms and widgets update either way.
     */
    suspend fun onReading(reading: Reading, record: Boolean) {
        mutex.withLock {
            // Restoring happens inside the lock, so the first reading sees the restored session,
            // heat and capacity state.
            if (!loaded) load()
            g.live.value = reading
            synchronized(recent) {
                recent.addLast(reading)
                // Removes readings more than 30 minutes older than this one but always keeps at
                // least two.
                while (recent.size > 2 && recent.first().t < reading.t - 1_800_000L) {
                    recent.removeFirst()
                }
                while (recent.size > 2000) {
                    recent.removeFirst()
                }
            }
            // Compares the raw plugged value, so switching between charger types also counts as a
            // change.
            val plugChanged = lastPlugged?.let { it != reading.plugged } ?: false
            // Example: with record set and the last sample at 0 s, a reading at 50 s is not stored
            // and one at 56 s is; a plug change is stored even when record is false.
            if ((record && reading.t - lastSampleAt >= 55_000L) || plugChanged) {
                // Temperature is stored in tenths of a degree, e.g. 31.46 °C becomes 315.
                g.dao.insert(
                    Sample(
                        reading.t,
                        reading.pct,
                        reading.ma,
                        reading.mv,
                        reading.tempC?.let { (it * 10).roundToInt() },
                        reading.plugged,
                        reading.status,
                        reading.screenOn,
                        reading.counter,
                        reading.uptime,
                        reading.elapsed,
                        Probe.signalLevel(ctx),
                    )
                )
                lastSampleAt = reading.t
                // Only discharging samples reach the drain tracker; this and the top-apps refresh
                // run in the background with failures swallowed.
                if (!reading.isPlugged) {
                    g.scope.launch { runCatching { g.drain.onSample(reading) } }
                }
                g.scope.launch { runCatching { TopApps.refresh(ctx, g) } }
                // Prune old rows at most once a day.
                if (reading.t - g.settings.getLong("prunedAt") > 86_400_000L) {
                    g.dao.prune(reading.t - 90L * 86_400_000L)
                    g.dao.pruneSessions(reading.t - 400L * 86_400_000L)
                    g.settings.putLong("prunedAt", reading.t)
                }
            }
            // Runs before lastPlugged and estimates, so plugAt and unplugAt already reflect this
            // reading when the model filters its history.
            trackSession(reading, record)
            heat(reading)
            // Updated only after trackSession and the sample check, which both compare against the
            // previous value.
            lastPlugged = reading.plugged
            val estimates = estimates(reading)
            val snapshot = selfSnapshot(reading, estimates)
            // g.self is set before alarms and sync, so later consumers see this reading's
            // snapshot.
            g.self.value = snapshot
            alarms(reading)
            if (record) {
                g.sync.pushSelf(snapshot)
                pushWear(snapshot)
            }
            // Forces a refresh when the percentage or plug state changed; otherwise the one-minute
            // throttle applies.
            requestWidgets(reading.pct != lastWidgetPct || plugChanged)
            if (record && !chargeWatchArmed) {
                chargeWatchArmed = true
                ChargeWatch.arm(ctx)
            }
            // Updated after requestWidgets, which compares against the previous percentage.
            lastWidgetPct = reading.pct
            g.notifier.updateLive(reading, estimates)
        }
    }

    /** Restores process state from the database. */
    private suspend fun load() {
        // Set first, so load runs once per instance even if a later step throws.
        loaded = true
        // Catch up runs in the background so the first reading isn't held up.
        g.scope.launch { runCatching { g.runs.catchUp() } }
        heatOpen = Heat.decode(g.settings.getString("heatOpen"))
        // Starting from the newest stored row keeps a restart from writing a sample sooner than 55
        // s after it.
        lastSampleAt = g.dao.last()?.t ?: 0L
        val recent = g.dao.sessions(30)
        sessionCount = recent.size
        refreshCharges()
        // The learned capacity comes from up to 30 recent sessions with their start and end charge
        // counters.
        capacityEstimate = Capacity.estimate(recent.map {
            ChargeSession(it.start, it.end, it.startPct, it.endPct, it.startCounter, it.endCounter)
        })
        // Refills the percentage history from stored samples of the last three hours, so estimates
        // have a slope right after a restart.
        val samples = g.dao.since(System.currentTimeMillis() - 3 * 3600_000L)
        pctHistory.clear()
        pctHistory += samples.map { PctPoint(it.t, it.pct.toDouble()) }
    }

    /**
     * Reads every stored session from time 0 and replaces charges in one assignment.
     */
    suspend fun refreshCharges() {
        val sessions = g.dao.sessionsSince(0L)
            .map { Charge(it.start, it.startPct, it.endPct) }
        charges = sessions
    }

    suspend fun sessions(limit: Int = 30): List<Session> = g.dao.sessions(limit)

    /** Opens, updates or closes the charge session persisted in the settings store. */
    private suspend fun trackSession(reading: Reading, record: Boolean) {
        val store = g.settings
        // A session counts as open whenever ss_start is above zero.
        val open = store.getLong("ss_start") > 0L
        // Plug-in with no open session: seeds all ss_* values, with temperature in tenths and 0
        // for an unknown counter. It sets plugAt and clears unplugAt, so plugSince now points at
        // this charge.
        if (reading.isPlugged && !open) {
            store.putLong("ss_start", reading.t)
            store.putLong("ss_pct", reading.pct.toLong())
            store.putLong("ss_counter", reading.counter ?: 0L)
            store.putLong("ss_maxT", reading.tempC?.let { (it * 10).roundToInt().toLong() } ?: 0L)
            store.putLong("ss_maxMw", 0L)
            store.putLong("ss_hot", 0L)
            store.putLong("ss_type", reading.plugged.toLong())
            store.putLong("ss_last", reading.t)
            store.putLong("ss_peakSmMw", 0L)
            store.putLong("plugAt", reading.t)
            store.putLong("unplugAt", 0L)
            val charger = Probe.chargerMax(ctx)
            // The charger key combines the plug name with the two values from Probe.chargerMax.
            store.putString("ss_charger", Chargers.key(reading.pluggedName, charger.first, charger.second))
            val at = reading.t
            // The timestamp is copied into a local before launching.
            g.scope.launch { runCatching { g.runs.onPlugIn(at) } }
            return
        }
        if (reading.isPlugged && open) {
            // Running maxima only grow; a missing temperature or power reads as 0 and never lowers
            // them.
            val tenths = reading.tempC?.let { (it * 10).roundToInt().toLong() } ?: 0L
            if (tenths > store.getLong("ss_maxT")) {
                store.putLong("ss_maxT", tenths)
            }
            // Example: 12.345 W becomes 12345 mW.
            val mw = ((reading.watts ?: 0.0) * 1000).roundToInt().toLong()
            if (mw > store.getLong("ss_maxMw")) {
                store.putLong("ss_maxMw", mw)
            }
            smoothedChargeW()?.let {
                val smoothedMw = (it * 1000).roundToInt().toLong()
                if (smoothedMw > store.getLong("ss_peakSmMw")) {
                    store.putLong("ss_peakSmMw", smoothedMw)
                }
            }
            // Time spent at 35 °C or more, each gap capped at five minutes.
            val last = store.getLong("ss_last")
            // Example: readings 60 s apart at 36 °C add 60000 ms; after a 20-minute gap only
            // 300000 ms are added.
            if ((reading.tempC ?: 0.0) >= 35.0 && last > 0L) {
                store.putLong("ss_hot", store.getLong("ss_hot") + minOf(reading.t - last, 300_000L))
            }
            store.putLong("ss_last", reading.t)
            store.putLong("ss_endPct", reading.pct.toLong())
            store.putLong("ss_endCounter", reading.counter ?: 0L)
            return
        }
        // Reached only while unplugged with no open session; the first such reading stamps
        // unplugAt, and later ones leave it unchanged.
        if (reading.isPlugged || !open) {
            if (!reading.isPlugged && store.getLong("unplugAt") == 0L) {
                store.putLong("unplugAt", reading.t)
            }
            return
        }
        // Unplugged with a session open: close it.
        val start = store.getLong("ss_start")
        // Falls back to the current percentage when no update has stored an end percentage.
        val endPct = store.getLong("ss_endPct").takeIf { it > 0L }?.toInt() ?: reading.pct
        val samples = g.dao.range(start, reading.t + 1L)
        // Voltages keyed by sample time so Chargers.avgMw can look up each run point's voltage.
        val mvByTime = samples.associateBy({ it.t }, { it.mv })
        // Time spent trickling at 95% or more.
        var fullMs = 0L
        // Example: a plugged sample at 96% followed 300 s later by another adds 300000 ms; a 700 s
        // gap adds nothing.
        for ((a, b) in samples.zipWithNext()) {
            if (a.plugged != 0 && a.pct >= 95 && b.t - a.t <= 600_000L) {
                fullMs += b.t - a.t
            }
        }
        val avgMw = Chargers.avgMw(samples.map { it.toRun() }) { mvByTime[it.t] }
        val charger = store.getString("ss_charger")
        // Zero counters, maximum temperature and maximum power become null; hot minutes and
        // duration are rounded down to whole minutes.
        val session = Session(
            start,
            reading.t,
            store.getLong("ss_pct").toInt(),
            endPct,
            store.getLong("ss_counter").takeIf { it > 0L },
            store.getLong("ss_endCounter").takeIf { it > 0L },
            store.getLong("ss_maxT").toInt().takeIf { it > 0 },
            store.getLong("ss_maxMw").toInt().takeIf { it > 0 },
            store.getLong("ss_type").toInt(),
            (store.getLong("ss_hot") / 60_000L).toInt(),
            ((reading.t - start) / 60_000L).toInt(),
            avgMw,
            charger,
            (fullMs / 60_000L).toInt(),
        )
        // Sessions shorter than two minutes are not stored, but the open state is still cleared
        // below.
        if (session.minutes >= 2) {
            g.dao.insertSession(session)
            val recent = g.dao.sessions(30)
            sessionCount = recent.size
            refreshCharges()
            // Recomputed from the recent sessions, including the one just stored.
            capacityEstimate = Capacity.estimate(recent.map {
                ChargeSession(it.start, it.end, it.startPct, it.endPct, it.startCounter, it.endCounter)
            })
        }
        // Clearing ss_start closes the session and ss_endPct forces the fallback next time; the
        // other ss_* values are overwritten at the next plug-in.
        for (key in listOf("ss_start", "ss_endPct", "ss_endCounter", "plugAt")) {
            store.putLong(key, 0L)
        }
        // plugSince now points at the start of this discharge.
        store.putLong("unplugAt", reading.t)
        val at = reading.t
        g.scope.launch { runCatching { g.runs.onUnplug(at) } }
    }

    private fun heat(reading: Reading) {
        val before = heatOpen
        // Heat.step returns the window that stays open, or null, and a finished event when one
        // ends.
        val (open, event) = Heat.step(before, reading.t, reading.tempC, reading.isPlugged, reading.screenOn)
        heatOpen = open
        // Saved only when a window opens or closes, not on every step inside an open window.
        if ((before == null) != (open == null)) {
            g.settings.putString("heatOpen", Heat.encode(open))
        }
        if (event != null) {
            g.scope.launch {
                runCatching {
                    // The app at the temperature peak is looked up only when usage access is
                    // granted; otherwise app and label stay null.
                    val app = if (AppUsage.hasAccess(ctx)) Probe.appAt(ctx, event.peakAt) else null
                    g.dao.insertHeat(
                        HeatEvent(
                            event.start,
                            event.end,
                            event.peakDeci,
                            event.peakAt,
                            event.charging,
                            event.screenOnShare,
                            app,
                            app?.let { Probe.label(ctx, it) },
                        )
                    )
                    // Heat events older than a year are pruned after each insert.
                    g.dao.pruneHeat(System.currentTimeMillis() - 365L * 86_400_000L)
                }
            }
        }
    }

    private fun alarms(reading: Reading) {
        val prefs = g.settings.value
        // The engine gets the previous fired set, so it can tell new alerts from ones already
        // raised.
        val result = AlarmEngine.evaluate(
            prefs.alarms,
            SelfState(reading.pct, reading.isCharging, reading.isPlugged, reading.tempC, reading.isFull),
            g.others.value,
            g.settings.firedAlarms(),
            reading.t,
        )
        // The fired set is written back only when it changed.
        if (result.fired != g.settings.firedAlarms()) {
            g.settings.setFiredAlarms(result.fired)
        }
        for (alert in result.alerts) {
            g.notifier.alert(alert, reading)
        }
        // Notifications for alarms no longer in the fired set are cleared on every reading.
        g.notifier.clearCleared(result.fired)
    }

    private fun selfSnapshot(reading: Reading, estimates: Estimates): DeviceSnapshot {
        val prefs = g.settings.value
        // Minute resolution and tenths of a degree; a missing temperature is stored as 0.
        val point = HistPoint(
            reading.t / 60_000L,
            reading.pct,
            ((reading.tempC ?: 0.0) * 10).roundToInt(),
            reading.isCharging,
        )
        // The self history is appended and saved on every reading, recorded or not.
        val hist = DeviceDoc.appendHist(DeviceDoc.decodeHist(g.settings.getString("selfHist")), point)
        g.settings.putString("selfHist", DeviceDoc.encodeHist(hist))
        val name = prefs.deviceName
        // A blank device name falls back to the system name, and the single time field is to-full
        // while plugged and to-empty otherwise.
        return DeviceSnapshot(
            prefs.deviceId,
            if (name.isBlank()) BatteryReader.deviceName(ctx) else name,
            if (BatteryReader.isTablet(ctx)) "tablet" else "phone",
            Build.MODEL ?: "",
            reading.pct,
            reading.isPlugged,
            reading.pluggedName,
            reading.tempC,
            reading.ma,
            reading.mv,
            if (reading.isPlugged) estimates.toFullMin else estimates.toEmptyMin,
            healthPct(capacityEstimate),
            reading.t,
            hist,
            reading.health,
            reading.cycleRaw?.android?.takeIf { it > 0 },
            design?.roundToInt(),
        )
    }

    /** Pushes to wear only when the summary changed or five minutes have passed. */
    private fun pushWear(snapshot: DeviceSnapshot) {
        // Example key: "80|true|31|a:55:false"; a change in any other device's percentage or
        // charging also forces a push.
        val temp = snapshot.tempC?.roundToInt()
        val others = g.others.value.joinToString { "${it.id}:${it.pct}:${it.charging}" }
        val key = "${snapshot.pct}|${snapshot.charging}|$temp|$others"
        // Example: the same key 200 s after the last push is skipped, while at 310 s it is pushed
        // again.
        if (key == lastWearKey && snapshot.updated - lastWearAt < 300_000L) return
        lastWearKey = key
        lastWearAt = snapshot.updated
        g.wear.pushDevices()
    }

    /**
     * Pushes at once and clears the key, so the next pushWear also pushes; lastWearAt is left as
     * it was.
     */
    fun forceWear() {
        lastWearKey = ""
        g.wear.pushDevices()
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while new readings arrive.
     */
    fun recentReadings(): List<Reading> = synchronized(recent) { recent.toList() }

    /** Charge cycles for the given reading, combined with the recorded charges. */
    fun cycles(reading: Reading?): CycleCount = Cycles.resolve(
        reading?.cycleRaw,
        charges,
        Build.MANUFACTURER ?: "",
    )

    /**
     * Returns start time, start percentage and the highest temperature so far in °C (382 tenths
     * becomes 38.2), or null with no open session.
     */
    fun openSession(): Triple<Long, Int, Double?>? {
        val settings = g.settings
        val start = settings.getLong("ss_start")
        if (start <= 0L) return null
        val maxT = settings.getLong("ss_maxT").takeIf { it > 0L }?.let { it / 10.0 }
        return Triple(start, settings.getLong("ss_pct").toInt(), maxT)
    }

    /** This device first, then the others: non-watches before watches, by name. */
    fun allDevices(): List<DeviceSnapshot> =
        listOfNotNull(g.self.value) + g.others.value.sortedWith(compareBy({ !it.isWatch }, { it.name }))

    /**
     * If the stored JSON fails to decode, g.others is left unchanged.
     */
    fun loadOthers() {
        val raw = g.settings.getString("others") ?: return
        runCatching {
            g.others.value = JuiceJson.json.decodeFromString(ListSerializer(DeviceSnapshot.serializer()), raw)
        }
    }

    private fun saveOthers() {
        g.settings.putString(
            "others",
            JuiceJson.json.encodeToString(ListSerializer(DeviceSnapshot.serializer()), g.others.value),
        )
    }

    /**
     * This device's own snapshot is ignored; history is recorded even for an older snapshot, but
     * the list entry is replaced only when the incoming one is not older.
     */
    fun mergeOther(d: DeviceSnapshot) {
        if (d.id == g.settings.value.deviceId) return
        recordOther(d)
        val list = g.others.value.toMutableList()
        val index = list.indexOfFirst { it.id == d.id }
        if (index >= 0) {
            if (list[index].updated <= d.updated) list[index] = d
        } else {
            list += d
        }
        g.others.value = list
        saveOthers()
    }

    /**
     * Replaces the other devices with [list] (minus this device). Recent watches
     * not in [list] are kept when [keepWatches] is set; a newer known snapshot
     * wins over an older incoming one.
     */
    fun replaceOthers(list: List<DeviceSnapshot>, keepWatches: Boolean = true) {
        // This device is filtered out before anything is recorded or stored.
        val selfId = g.settings.value.deviceId
        val incoming = list.filter { it.id != selfId }
        for (snapshot in incoming) {
            recordOther(snapshot)
        }
        // Kept watches must be missing from the incoming list and updated within the last six
        // hours.
        val watches = if (keepWatches) {
            g.others.value.filter { watch ->
                watch.isWatch &&
                    incoming.none { it.id == watch.id } &&
                    System.currentTimeMillis() - watch.updated < 21_600_000L
            }
        } else {
            emptyList()
        }
        // Example: a known snapshot updated at 1000 beats an incoming one at 900 for the same id.
        g.others.value = (incoming + watches).map { fresh ->
            val known = g.others.value.firstOrNull { it.id == fresh.id }
            if (known != null && known.updated > fresh.updated) known else fresh
        }
        saveOthers()
    }

    fun onOthersChanged(list: List<DeviceSnapshot>) {
        // The change is judged against the previous key before the key is replaced.
        val changed = WidgetTrigger.changed(othersKey, list)
        othersKey = WidgetTrigger.key(list)
        requestWidgets(changed)
        g.notifier.onOthersChanged()
    }

    /**
     * Example: id "ab:cd/1" becomes "ab_cd_1.txt"; names are cut to 80 characters, so very long
     * ids sharing a prefix share a file.
     */
    private fun histFile(id: String): File =
        File(histDir, Regex("[^A-Za-z0-9_.-]").replace(id, "_").take(80) + ".txt")

    fun otherHistory(id: String): List<HistPoint> = synchronized(histLock) {
        // A missing file decodes from null, and any read or decode failure yields an empty list.
        runCatching {
            val file = histFile(id)
            DeviceHistory.decode(file.takeIf { it.exists() }?.readText())
        }.getOrDefault(emptyList())
    }

    /** Merges the device's history into its file, writing only when something changed. */
    fun recordOther(d: DeviceSnapshot): Result<Unit> = synchronized(histLock) {
        runCatching {
            val file = histFile(d.id)
            val stored = DeviceHistory.decode(file.takeIf { it.exists() }?.readText())
            // The snapshot itself becomes one more point, in minutes and tenths of a degree, added
            // to its carried history.
            val point = HistPoint(
                d.updated / 60_000L,
                d.pct,
                ((d.tempC ?: 0.0) * 10).roundToInt(),
                d.charging,
            )
            // Merges stored and incoming points, with the current minute passed to
            // DeviceHistory.merge.
            val merged = DeviceHistory.merge(stored, d.hist + point, System.currentTimeMillis() / 60_000L)
            // The file is rewritten only when the merge changed something; errors come back in the
            // Result.
            if (merged != stored) {
                file.writeText(DeviceHistory.encode(merged))
            }
        }
    }

    /** Refreshes widgets at most once a minute unless [force] is set. */
    fun requestWidgets(force: Boolean = false) {
        // Example: a refresh 20 s ago with force unset schedules one 40 s later, unless one is
        // already pending.
        val since = System.currentTimeMillis() - lastWidgetAt
        if (!force && since < 60_000L) {
            if (widgetJob?.isActive == true) return
            widgetJob = g.scope.launch {
                delay(60_000L - since)
                refreshWidgetsNow()
            }
            return
        }
        // A forced or overdue refresh cancels any pending delayed one and runs at once.
        widgetJob?.cancel()
        widgetJob = null
        refreshWidgetsNow()
    }

    fun refreshWidgetsNow() {
        // The time is stamped before the update launches, so calls in the meantime are throttled.
        lastWidgetAt = System.currentTimeMillis()
        g.scope.launch { runCatching { Widgets.updateAll(ctx) } }
    }

    /**
     * The first four functions compute the values behind the lazy properties; spec reads the
     * known-devices table by Build.MODEL.
     */
    companion object {
        /** Body of the [design] lazy. */
        @JvmStatic
        fun createDao(r: Recorder): Double? = BatteryReader.designCapacity(r.ctx) ?: BatteryProbe.sysfsDesignMah()

        /** Body of the [androidSoh] lazy. */
        @JvmStatic
        fun createReader(r: Recorder): Int? = BatteryProbe.stateOfHealth(r.ctx)

        /** Body of the [histDir] lazy. */
        @JvmStatic
        fun createPrefs(r: Recorder): File = File(r.ctx.filesDir, "devhist").apply { mkdirs() }

        /** Body of the [spec] lazy. */
        @JvmStatic
        fun newScope(): SpecCapacity.Spec? = SpecCapacity.forModel(Build.MODEL)

        /**
         * Null counts as 0, e.g. (null, 3) gives 3 and (null, null) gives 0.
         */
        fun maxOf0(a: Int?, b: Int?): Int = maxOf(a ?: 0, b ?: 0)
    }
}
