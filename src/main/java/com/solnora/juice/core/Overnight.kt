/*
 * Picks one overnight screen-off stretch out of battery samples, summarizes it as a Report, and
 * line turns that Report into a short display string. find sorts the samples by time and groups
 * consecutive screen-off samples into runs. It keeps the longest run that qualifies, then
 * branches: mostly-plugged runs report charging and time at full, while other runs hand their
 * unplugged samples to Drain.rates for a deep-sleep share. Signal minutes are summed from sample
 * gaps in both branches.
 */
package com.solnora.juice.core

import java.util.Calendar
import java.util.TimeZone

/** Finds the main overnight stretch: the longest screen-off run of at least 3h that reaches
 *  past 01:00 and begins no later than 05:00. */
object Overnight {
    data class Report(
        val start: Long,
        val end: Long,
        val charger: Boolean,
        val startPct: Int,
        val endPct: Int,
        val deepSleepPct: Int?,
        val weakSignalMin: Int,
        val signalMin: Int,
        val fullAt: Long? = null,
        val fullMin: Int = 0,
    ) {
        val hours get() = (end - start) / 3_600_000.0
        val usedPct get() = (startPct - endPct).coerceAtLeast(0)
        /**
         * Percent used per hour, e.g. 80% to 68% over 8h gives 12 / 8 = 1.5; a zero-length report
         * gives 0 rather than dividing by zero.
         */
        val perHour get() = if (hours > 0) usedPct / hours else 0.0
    }

    fun find(all: List<RunSample>, nowMs: Long, tz: TimeZone = TimeZone.getDefault()): Report? {
        // Window: runs that end after 01:00 and start before 05:00 of the current night.
        val cal = Calendar.getInstance(tz).apply { timeInMillis = nowMs }
        cal.set(Calendar.HOUR_OF_DAY, 1); cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0)
        // If now is earlier than 01:00 today, the window belongs to the previous night, e.g. at
        // 00:30 the anchor moves back to 01:00 yesterday.
        if (cal.timeInMillis > nowMs) cal.add(Calendar.DAY_OF_YEAR, -1)
        val dayStart = cal.timeInMillis                      // 01:00
        val windowEnd = dayStart + 4 * 3_600_000L           // 05:00

        val sorted = all.sortedBy { it.t }
        val raw = mutableListOf<List<RunSample>>()
        var run = mutableListOf<RunSample>()
        for (s in sorted) {
            if (!s.screenOn) {
                // Split only on *long* gaps (>1h).
                if (run.isNotEmpty() && s.t - run.last().t > 3_600_000L) {
                    // A run needs at least two samples to have a duration, so shorter runs are
                    // dropped here, on screen-on and after the loop.
                    if (run.size >= 2) raw.add(run)
                    run = mutableListOf()
                }
                run.add(s)
            } else { if (run.size >= 2) raw.add(run); run = mutableListOf() }
        }
        if (run.size >= 2) raw.add(run)
        val candidates = raw.filter {
            it.last().t >= dayStart && it.first().t <= windowEnd && it.last().t - it.first().t >= 3 * 3_600_000L
        }
        // On equal spans the earlier run wins, since maxByOrNull keeps the first maximum.
        val night = candidates.maxByOrNull { it.last().t - it.first().t } ?: return null

        // End at the first screen-on after the run if it came within an hour, else at the run's end.
        val opening = sorted.firstOrNull { it.t > night.last().t && it.screenOn }
        val end = opening?.t?.takeIf { it - night.last().t <= 3_600_000L } ?: night.last().t

        // E.g. 3 plugged samples out of 5 gives 0.6, which takes the charger branch below.
        val pluggedFrac = night.count { it.plugged }.toDouble() / night.size

        var bucketMs = 0L; var weakMs = 0L
        for (i in 1 until night.size) {
            val gap = night[i].t - night[i - 1].t
            // Each gap is credited to the earlier sample's signal level, and a level of 0 or 1
            // counts as weak. Gaps after samples with no level count toward neither total.
            night[i - 1].sig?.let { bucketMs += gap; if (it <= 1) weakMs += gap }
        }

        if (pluggedFrac >= 0.5) {
            // Charged on the charger: how long it sat at full (100%) before the run ended.
            val full = night.firstOrNull { it.plugged && it.pct >= 100 }
            // Counts up to the run's last sample, not to end, and is 0 if the battery never
            // reached 100% while plugged.
            val fullMin = full?.let { ((night.last().t - it.t) / 60_000L).toInt() } ?: 0
            return Report(
                night.first().t, end, true, night.first().pct, night.last().pct,
                deepSleepPct = null, weakSignalMin = (weakMs / 60_000).toInt(), signalMin = (bucketMs / 60_000).toInt(),
                fullAt = full?.t, fullMin = fullMin,
            )
        }

        val unplugged = night.filter { !it.plugged }
        // With fewer than two unplugged samples there is no span to measure drain over.
        if (unplugged.size < 2) return null

        val bucketed = unplugged.map { UsageSample(it.t, it.pct, false, false, it.uptime, it.elapsed) }
        val ov = Drain.rates(bucketed)

        return Report(
            unplugged.first().t, end, false, unplugged.first().pct, unplugged.last().pct,
            deepSleepPct = ov.deepSleepPct,
            weakSignalMin = (weakMs / 60_000).toInt(), signalMin = (bucketMs / 60_000).toInt(),
        )
    }

    fun line(r: Report): String {
        val dur = Durations.format(((r.end - r.start) / 60_000).toInt())
        if (r.charger) {
            // Only the charger branch sets fullAt, so a charger report without it falls back to
            // the start and end percentages.
            val tail = r.fullAt?.let { " · full for ${Durations.format(r.fullMin)}" } ?: " · ${r.startPct}% → ${r.endPct}%"
            return "On the charger overnight$tail"
        }
        val parts = buildList {
            add("\u2212${r.usedPct}% in $dur")
            r.deepSleepPct?.let { add("$it% deep sleep") }
            // Weak signal appears only once it lasted at least 30 minutes.
            if (r.weakSignalMin >= 30) add("weak signal ${Durations.format(r.weakSignalMin)}")
        }
        return parts.joinToString(" · ")
    }
}
