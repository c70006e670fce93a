package com.solnora.juice.insights

import android.content.Context
import com.solnora.juice.Graph
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.DrainWatch
import com.solnora.juice.core.Intervals
import com.solnora.juice.core.RunMath
import com.solnora.juice.data.Reading
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Checks each unplugged sample for abnormal drain against a baseline learned from the last two weeks
// of samples, and posts a throttled alert naming the likely app when one can be guessed.
class DrainAlert(private val ctx: Context, private val g: Graph) {

    private val mutex = Mutex()
    @Volatile
    var baseline: DrainWatch.Baseline? = null
        private set
    private var baseAt = 0L

    fun log(): List<Triple<Long, Boolean, String>> =
        g.settings.getString("drainLog").orEmpty().lines().mapNotNull { line ->
            val p = line.split('\t')
            // Lines with fewer than 4 fields or a non-numeric time are skipped.
            if (p.size < 4) null else Triple(p[0].toLongOrNull() ?: return@mapNotNull null, p[1].toBoolean(), p[3])
        }

    suspend fun learnNow(): DrainWatch.Baseline {
        val now = System.currentTimeMillis()
        val week14 = g.dao.since(now - 14L * 86_400_000L).map { it.toRun() }
        return DrainWatch.learn(week14, g.recorder.capacityMah((g.live as StateFlow<Reading>).value)).also { baseline = it; baseAt = now }
    }

    /**
     * The lock serializes samples, so two overlapping calls cannot both pass the throttle check
     * and post twice.
     */
    suspend fun onSample(r: Reading) = mutex.withLock {
        val s = g.settings.value
        if (!s.drainAlert || r.isPlugged) return@withLock
        val now = r.t
        var b = baseline
        // The baseline is relearned when it is missing or at least 6 hours old.
        if (b == null || now - baseAt >= 6 * 3_600_000L) b = learnNow()
        val samples = g.dao.since(now - 35 * 60_000L).map { it.toRun() }
        // Clamped so an out-of-range stored setting cannot index past the first three entries.
        val sens = DrainWatch.Sensitivity.entries[s.drainSens.coerceIn(0, 2)]
        val lastAt = g.settings.getLong("drainAlertAt")
        val v = DrainWatch.check(samples, now, g.recorder.capacityMah(r), b, sens, lastAt, s.drainOffOnly) ?: return@withLock
        // best-effort guess at the app behind the drain, from foreground time and from background time while the screen was off
        val from = now - 20 * 60_000L
        // Any failure in the usage lookup only drops the app guess; the alert still goes out.
        val suspect = if (!AppUsage.hasAccess(ctx)) null else runCatching {
            val triples = AppUsage.intervals(ctx, from, now)
            val fg = triples.filterKeys { it != ctx.packageName && !Probe.isLauncherOrSystemUi(ctx, it) }
                .mapValues { spans -> spans.value.sumOf { it.last - it.first } }
            val screenOff = RunMath.screenOffSpans(samples.filter { it.t >= from })
            val bg = Probe.backgroundSpans(ctx, from, now)
                .filterKeys { it != ctx.packageName }
                .mapValues { spans -> Intervals.overlapMs(spans.value, screenOff) }
            DrainWatch.likelyApp(v.rate.screenOn, fg, bg)
        }.getOrNull()
        // same app as the last alert → repeat at most every 6h
        if (suspect != null && suspect == g.settings.getString("drainAlertPkg") && now - lastAt < 6 * 3_600_000L) return@withLock
        // weak signal (sig <= 1) for at least half of the last 20 minutes
        val smeared = samples.filter { it.t >= from }.zipWithNext().sumOf { (a, b) -> if ((a.sig ?: 9) <= 1) b.t - a.t else 0L } >= 0.5 * 1_200_000L
        // Both stamps are saved before posting, so the throttle applies even if posting fails.
        g.settings.putLong("drainAlertAt", now); g.settings.putString("drainAlertPkg", suspect)
        val title = suspect?.let { Probe.label(ctx, it) }
        val text = InsightNotifs.drainText(v, title, smeared)
        // Entries are newest first, capped at 20. The fields are time, screenOn, package (empty if
        // none) and text.
        g.settings.putString("drainLog", (listOf("$now\t${v.rate.screenOn}\t${suspect.orEmpty()}\t${text.first}") + g.settings.getString("drainLog").orEmpty().lines().filter { it.isNotBlank() }).take(20).joinToString("\n"))
        InsightNotifs.drain(ctx, text.first, text.second, suspect)
    }
}
