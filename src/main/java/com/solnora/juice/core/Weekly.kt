/*
 * Aggregates battery runs and samples into a weekly report without keeping state between calls.
 * build buckets the samples by local day through days, passes them as UsageSample values to
 * Drain.rates for screen-on minutes and drain rates, and runs fullHours on both the current and
 * previous runs so the two can be compared.
 */
package com.solnora.juice.core

import java.util.Calendar
import java.util.TimeZone
import java.util.TreeMap
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Pure aggregation of runs and samples into a weekly report. Per-day usage counts only adjacent
 * on-battery sample pairs at most 1h apart; longer intervals are treated as gaps and excluded.
 */
object Weekly {

    data class Report(
        val from: Long,
        val to: Long,
        val runs: Int,
        val avgRunHours: Double?,
        val avgRunPct: Double?,
        val fullBatteryHours: Double?,
        val screenOnPerDayMin: Int,
        val drainOn: Double?,
        val drainOff: Double?,
        val charges: Int,
        val best: Day?,
        val worst: Day?,
        val prevFullBatteryHours: Double?,
    )

    data class Day(
        val dayStart: Long,
        val usedPct: Int,
        val screenOnMin: Int,
        val onBatteryMin: Int,
    ) {
        /**
         * Days under 60 minutes on battery get no rate. For example, 12% used over 90 minutes
         * gives 12 / 1.5 = 8.0 %/h.
         */
        val perHour: Double? get() = if (onBatteryMin >= 60) usedPct / (onBatteryMin / 60.0) else null
    }

    fun build(
        runs: List<RunStats>,
        prevRuns: List<RunStats>,
        samples: List<RunSample>,
        charges: Int,
        from: Long,
        to: Long,
        tz: TimeZone = TimeZone.getDefault(),
    ): Report {
        val days = days(samples, tz)
        val rates = Drain.rates(samples.map { UsageSample(it.t, it.pct, it.plugged, it.screenOn, it.uptime, it.elapsed) })
        // Only days with at least an hour on battery have a rate.
        val perDay = days.filter { it.perHour != null }
        // The span is floored at one day so that short ranges do not inflate the per-day figure.
        // For example, 7 days spans 604,800,000 ms, giving 7.0, so 420 screen-on minutes becomes
        // 60 per day.
        val n = ((to - from) / 86_400_000.0).coerceAtLeast(1.0)
        // Best is the lowest %/h and worst is the highest, and both are reported only when at
        // least three days have a rate.
        return Report(
            from = from,
            to = to,
            runs = runs.size,
            avgRunHours = runs.takeIf { it.isNotEmpty() }
                ?.map { (it.end - it.start) / 3_600_000.0 }?.average(),
            avgRunPct = runs.takeIf { it.isNotEmpty() }
                ?.map { it.usedPct.toDouble() }?.average(),
            fullBatteryHours = fullHours(runs),
            screenOnPerDayMin = (rates.screenOnMin / n).roundToInt(),
            drainOn = rates.screenOnPerH,
            drainOff = rates.screenOffPerH,
            charges = charges,
            best = perDay.minByOrNull { it.perHour!! }.takeIf { perDay.size >= 3 },
            worst = perDay.maxByOrNull { it.perHour!! }.takeIf { perDay.size >= 3 },
            prevFullBatteryHours = fullHours(prevRuns),
        )
    }

    /**
     * Extrapolated full-battery life: avg %/h → 100/rate. Null if the runs hold too little
     * data to mean anything (under 10% used or under an hour on battery).
     */
    private fun fullHours(runs: List<RunStats>): Double? {
        val usedPct = runs.sumOf { it.usedPct }
        val onBatteryMs = runs.sumOf { it.end - it.start }
        if (usedPct < 10 || onBatteryMs < 3_600_000L) return null
        // For example, 50% used over 10 hours gives 5 %/h, which extrapolates to 20 hours of
        // full-battery life.
        val avgRate = usedPct / (onBatteryMs / 3_600_000.0)
        return 100.0 / avgRate
    }

    /**
     * Per-local-day (midnight boundaries, [tz]) usage: used%, on-battery and screen-on minutes.
     * Only adjacent on-battery pairs up to 1h apart count.
     */
    fun days(samples: List<RunSample>, tz: TimeZone = TimeZone.getDefault()): List<Day> {
        val byDay = TreeMap<Long, IntArray>()
        val sorted = samples.sortedBy { it.t }
        val cal = Calendar.getInstance(tz)
        for (i in 1 until sorted.size) {
            val a = sorted[i - 1]
            val b = sorted[i]
            val dt = b.t - a.t
            // A zero gap, as from duplicate timestamps, or a gap over one hour is skipped as a
            // gap.
            if (dt !in 1L..3_600_000L) continue
            if (a.plugged || b.plugged) continue
            // The bucket key is the local midnight of the earlier sample, so a pair that spans
            // midnight is credited entirely to the earlier day.
            cal.timeInMillis = a.t
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val day = cal.timeInMillis
            // The slots hold used %, screen-on minutes and on-battery minutes.
            val acc = byDay.getOrPut(day) { IntArray(3) }
            // A rise in level between samples is clamped to zero, not subtracted.
            acc[0] += max(0, a.pct - b.pct)
            // Minutes are truncated per pair, so a 90 s pair counts as 1 minute, and screen state
            // is taken from the earlier sample.
            if (a.screenOn) acc[1] += (dt / 60_000L).toInt()
            acc[2] += (dt / 60_000L).toInt()
        }
        // TreeMap iteration returns the days in ascending order.
        return byDay.map { (d, v) -> Day(d, v[0], v[1], v[2]) }
    }
}
