package com.solnora.juice.insights

import android.content.Context
import android.os.Build
import com.solnora.juice.Graph
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.Checkin
import com.solnora.juice.core.Drain
import com.solnora.juice.core.Intervals
import com.solnora.juice.core.RunApp
import com.solnora.juice.core.RunBoundaries
import com.solnora.juice.core.RunExtra
import com.solnora.juice.core.RunMath
import com.solnora.juice.core.RunSample
import com.solnora.juice.core.Segment
import com.solnora.juice.core.UsageSample
import com.solnora.juice.data.Run
import com.solnora.juice.data.Sample
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToLong
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Any nonzero stored plugged value is read as plugged in.
 */
fun Sample.toRun(): RunSample = RunSample(
    t = t, pct = pct, plugged = plugged != 0,
    screenOn = screenOn, uptime = uptime, elapsed = elapsed,
    counter = counter, ma = ma, tempDeci = tempDeci, sig = sig,
)

/**
 * Persists "runs" (unplugged periods) into the database. Plug events, catch-up
 * passes and the current-run view all go through here; writes are serialized
 * by [mutex].
 */
class RunLog(private val ctx: Context, private val g: Graph) {

    private val mutex = Mutex()

    suspend fun onPlugIn(at: Long): Result<Unit> = mutex.withLock {
        val snap = if (Exact.status(ctx).canRead) Exact.snapshot(ctx) else null
        if (Exact.status(ctx).canRead) Exact.noteResult(ctx, snap != null, snap?.apps?.size ?: 0, at)
        closeRuns(snap, at)
        runCatching { TopApps.refresh(ctx, g, true) }
    }

    suspend fun onUnplug(at: Long) {
        if (!Exact.status(ctx).canRead) return
        val snap = Exact.snapshot(ctx)
        Exact.noteResult(ctx, snap != null, snap?.apps?.size ?: 0, at)
        // Saved only on success, so a failed read keeps the previous baseline.
        if (snap != null) Exact.saveUnplug(ctx, snap, at)
    }

    /**
     * Stores every run not yet saved since the last stored run end (looking back
     * at most 30 days). When called for a plug-in at [at], the snapshot is paired
     * only with the segment that ended with that plug (within 10 minutes); the
     * other segments are stored as catch-up runs without it.
     *
     * If no new segment ended with this plug, the newest stored catch-up run that
     * ended within 10 minutes before [at] is rebuilt with the snapshot and stored
     * again.
     */
    private suspend fun closeRuns(snapshot: Checkin.Snapshot?, at: Long?) {
        val now = System.currentTimeMillis()
        val lastEnd = g.dao.lastRunEnd() ?: 0L
        // Starts one minute before the last stored run end so its boundary sample is re-read, but
        // never looks back more than 30 days. With no stored runs, lastEnd is 0 and the 30-day
        // limit applies.
        val cutoff = max(lastEnd - 60_000L, now - 30L * 24 * 60 * 60 * 1000)
        val tail = g.dao.since(cutoff)
        val segs = RunBoundaries.unsaved(tail.map(com.solnora.juice.data.Sample::toRun), lastEnd)
        for (s in segs) {
            // The snapshot belongs only to a segment whose plug time is within 10 minutes of this
            // plug-in, either side.
            val legit = at != null && s.pluggedAt?.let { abs(it - at) <= 10 * 60 * 1000L } == true
            val samples = tail.filter { it.t in s.start..s.end }
            // Each insert is caught on its own so one failing run does not stop the rest from
            // being stored.
            runCatching { g.dao.insertRun(build(s, samples, if (legit) snapshot else null, catchUp = !legit)) }
        }
        if (at != null) {
            val endedHere = segs.any { it.pluggedAt?.let { p -> abs(p - at) <= 10 * 60 * 1000L } == true }
            if (!endedHere) {
                val top = g.dao.runs(1).firstOrNull()
                // The catch-up run must have ended at or before the plug, at most 10 minutes
                // earlier.
                if (top != null && top.catchUp && (at - top.end) in 0..10 * 60 * 1000L) {
                    // One minute earlier so the segment rebuilt from these samples begins at the
                    // same start as the stored run.
                    val since = top.start - 60_000L
                    val list = g.dao.since(since)
                    RunBoundaries.segments(list.map(com.solnora.juice.data.Sample::toRun)).firstOrNull { it.start == top.start }?.let { s ->
                        runCatching {
                            g.dao.insertRun(build(s, list.filter { it.t in s.start..s.end }, snapshot, catchUp = false))
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a run row for [segment]: battery stats, per-app foreground and
     * background usage (when usage access is granted) and, with a [snapshot],
     * the measured per-part and per-app consumption.
     */
    suspend fun build(segment: Segment, samples: List<Sample>, snapshot: Checkin.Snapshot?, catchUp: Boolean): Run {
        val stats = RunMath.stats(segment)
        val apps = HashMap<String, RunApp>()
        val hasAccess = AppUsage.hasAccess(ctx)
        var parts: Map<String, Double> = emptyMap()
        if (hasAccess) {
            val fg = runCatching { AppUsage.intervals(ctx, stats.start, stats.end) }.getOrDefault(emptyMap())
            // Excludes this app, launchers and system UI from foreground use.
            val fgApps = fg.filter { (pkg, _) -> pkg != ctx.packageName && !Probe.isLauncherOrSystemUi(ctx, pkg) }
            val rates = Drain.rates(samples.map { UsageSample(it.t, it.pct, false, it.screenOn, it.uptime, it.elapsed) })
            // With no measured screen-on rate, 8.0 per hour is assumed.
            val est = AppUsage.attribute(fgApps, samples, rates.screenOnPerH ?: 8.0)
            val offSpans = RunMath.screenOffSpans(segment.samples)
            val bg = Probe.backgroundSpans(ctx, stats.start, stats.end)
                .filter { it.key != ctx.packageName }
                .mapValues { Intervals.overlapMs(it.value, offSpans) }
            val dataKb = Probe.backgroundDataKb(ctx, stats.start, stats.end)
            for (pkg in fgApps.keys + bg.keys) {
                val fgMin = ((fgApps[pkg]?.sumOf { it.last - it.first } ?: 0L) / 60_000L).toInt()
                val bgMin = ((bg[pkg] ?: 0L) / 60_000L).toInt()
                val pct = est[pkg]
                // skip apps with barely any foreground, background or estimated use
                if (fgMin < 1 && bgMin < 5 && (pct ?: 0.0) < 0.5) continue
                apps[pkg] = RunApp(
                    pkg, Probe.label(ctx, pkg), fgMin, bgMin,
                    pct?.let { (it * 10).roundToLong() / 10.0 }, null, null, null, dataKb[pkg],
                )
            }
        }
        var method = if (hasAccess) "estimate" else "no_usage_access"
        var screenMah: Double? = null
        var totalMah: Double? = null
        if (snapshot != null) {
            // the unplug snapshot only counts as a baseline if it was taken around this run's start
            val base = Exact.loadUnplug(ctx)?.takeIf { it.second in (stats.start - 900_000L)..stats.end }?.first
            val diff = Checkin.diff(snapshot, base)
            method = if (base != null) "exact" else "exact_since_full"
            totalMah = diff.totalMah
            // Read before the 0.5 mAh filter below, so screen drain is kept even when small.
            screenMah = diff.parts["scrn"]
            parts = diff.parts.filter { it.value >= 0.5 }
            // per package: consumed mAh, wake time in ms, wakeups
            val byPkg = HashMap<String, Triple<Double, Long, Int>>()
            for ((uid, mah) in diff.apps) {
                val pkg = if (Checkin.isSystemUid(uid)) "android"
                else diff.names[uid]?.firstOrNull() ?: diff.names[uid % 100_000]?.firstOrNull() ?: continue
                val cur = byPkg[pkg] ?: Triple(0.0, 0L, 0)
                byPkg[pkg] = Triple(
                    cur.first + mah,
                    cur.second + (diff.wakeMs[uid] ?: 0L),
                    cur.third + (diff.wakeups[uid] ?: 0),
                )
            }
            for ((pkg, totals) in byPkg) {
                // Keeps an entry with at least 1 mAh or at least 5 minutes of wake time.
                if (totals.first < 1.0 && totals.second < 300_000L) continue
                val app = apps[pkg] ?: RunApp(pkg, if (pkg == "android") "Android system" else Probe.label(ctx, pkg))
                apps[pkg] = app.copy(
                    mah = (totals.first * 10).roundToLong() / 10.0,
                    wakeMin = totals.second / 6000L / 10.0,
                    wakeups = totals.third,
                )
            }
        }
        // Measured apps rank first because a missing mAh counts as -1. Only the top 25 are kept.
        val top = apps.values.sortedWith(
            compareByDescending<RunApp> { it.mah ?: -1.0 }
                .thenByDescending { it.estPct ?: 0.0 }
                .thenByDescending { it.bgMin }
        ).take(25)
        // 172800000 ms is 48 hours.
        val recent = System.currentTimeMillis() - stats.end < 172_800_000L
        // old catch-up runs don't record the build fingerprint
        val fingerprint = if (catchUp && !recent) "" else Build.FINGERPRINT ?: ""
        val extra = RunExtra(top, totalMah, screenMah, parts, fingerprint, method)
        return Run(
            stats.start, stats.end, stats.startPct, stats.endPct, stats.screenOnMin, stats.screenOffMin,
            stats.drainOnPerH, stats.drainOffPerH, stats.deepSleepPct, stats.usedMah, stats.maxTempDeci,
            stats.weakSignalMin, stats.signalMin, stats.endKnown, catchUp, extra.encode(),
        )
    }

    /**
     * The run in progress: the last segment of the recent samples, if it is
     * still open and has at least two samples.
     */
    suspend fun current(): Run? {
        val now = System.currentTimeMillis()
        // Looks back at most 7 days.
        val cutoff = (g.dao.lastRunEnd() ?: 0L).let { max(it - 60_000L, now - 7L * 24 * 60 * 60 * 1000) }
        val tail = g.dao.since(cutoff)
        return RunBoundaries.segments(tail.map(com.solnora.juice.data.Sample::toRun)).lastOrNull()
            ?.takeIf { it.endedBy == Segment.End.OPEN && it.samples.size >= 2 }
            ?.let { build(it, tail.filter { s -> s.t >= it.start }, snapshot = null, catchUp = false) }
    }

    /** Stores any unsaved runs without a snapshot. */
    suspend fun catchUp() {
        // Takes the same lock as onPlugIn so the two passes never store runs at the same time.
        mutex.withLock { closeRuns(snapshot = null, at = null) }
    }
}
