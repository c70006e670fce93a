/*
 * Estimates minutes to a charge target and minutes until empty from the battery percentage, the
 * measured current in mA and the design capacity. Each estimate is blended with a trend slope
 * fitted to recent percentage samples. chargeMinutes and emptyMinutes each call their
 * current-based helper and slopePctPerMin, then merge the two answers, so either source may be
 * missing. No state is kept between calls.
 */
package com.solnora.juice.core

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Charge and discharge ETA math. Everything here is a pure function of its
 * input values; callers fetch live values themselves.
 */
object Estimator {
    /** Charging tapers (constant-voltage phase) above this percentage. */
    const val TAPER_FROM = 80.0

    /**
     * Combine a current-based and a trend-based estimate. Whichever side has a value
     * wins; when both do, average them. The result is capped at two days.
     */
    private fun blend(a: Int?, b: Int?): Int? = when {
        // The average is taken in Double and then rounded, so 100 and 121 give 110.5, which
        // becomes 111.
        a != null && b != null -> Math.round((a + b) / 2.0).toInt()
        a != null -> a
        else -> b
    }?.coerceAtMost(2880)

    /**
     * Minutes to reach [targetPct], blending the current-based estimate with one from
     * the rise rate of [points] over the last 20 minutes. The part above [TAPER_FROM]
     * is weighted as slower when charging starts below it.
     */
    fun chargeMinutes(
        pct: Double,
        targetPct: Double,
        measuredMa: Int?,
        designMAh: Double?,
        points: List<PctPoint>,
    ): Int? {
        // This returns before any inputs are checked, so a battery already at target gets 0 even
        // with no current or samples.
        if (pct >= targetPct) return 0
        val fromCurrent = chargeMinutesByCurrent(pct, targetPct, measuredMa, designMAh)
        // This uses a 20-minute window. Slopes at or below 0.01 %/min are dropped, so a flat or
        // falling trend leaves only the current-based side.
        val fromRate = slopePctPerMin(points, 1_200_000L)
            ?.takeIf { it > 0.01 }
            ?.let { slope ->
                val seg1 = (minOf(targetPct, TAPER_FROM) - pct).coerceAtLeast(0.0)
                // Example: pct 60, target 100, slope 0.5. seg1 is 20, and seg2 is 20 weighted 1.8,
                // or 36. That gives 56 / 0.5 = 112 minutes.
                val seg2 = (targetPct - maxOf(pct, TAPER_FROM)).coerceAtLeast(0.0)
                // Starting at or above TAPER_FROM, seg2 counts at face value here, unlike the 1.25
                // used in chargeMinutesByCurrent.
                val seg2Weight = if (pct < TAPER_FROM) 1.8 else 1.0
                ((seg2 * seg2Weight + seg1) / slope).roundToInt()
            }
        return blend(fromCurrent, fromRate)
    }

    /**
     * Pure current-based ETA to [targetPct]. Returns null when there's no usable
     * current reading (unknown, or a trickle under 50mA) or no capacity. The part
     * above [TAPER_FROM] counts 1.8× when starting below it, else 1.25×.
     */
    fun chargeMinutesByCurrent(pct: Double, targetPct: Double, measuredMa: Int?, designMAh: Double?): Int? {
        // A discharging (negative) current fails the under-50 test, so this gives null while
        // discharging.
        if (measuredMa == null || measuredMa < 50 || designMAh == null || designMAh <= 0) return null
        if (pct >= targetPct) return 0
        val seg1 = (minOf(targetPct, TAPER_FROM) - pct).coerceAtLeast(0.0)
        val seg2 = (targetPct - maxOf(pct, TAPER_FROM)).coerceAtLeast(0.0)
        val seg2Weight = if (pct < TAPER_FROM) 1.8 else 1.25
        val fraction = (seg2 * seg2Weight + seg1) / 100.0
        // Example: 4000 mAh, 50→100 at 2000 mA. seg1 is 30 and seg2 is 20×1.8 = 36, so fraction is
        // 0.66. 4000×0.66/2000×60 = 79.2, which rounds to 79 minutes.
        return (designMAh * fraction / measuredMa * 60.0).roundToInt()
    }

    /**
     * Minutes until empty. The three-hour trend counts twice as much as the
     * current-based estimate; the result is capped at two weeks.
     */
    fun emptyMinutes(pct: Double, measuredMa: Int?, designMAh: Double?, points: List<PctPoint>): Int? {
        val fromCurrent = emptyMinutesByCurrent(pct, measuredMa, designMAh)
        // This uses a three-hour window. Only a slope below -0.002 %/min, a clear fall, produces a
        // rate estimate.
        val fromRate = slopePctPerMin(points, 10_800_000L)
            ?.takeIf { it < -0.002 }
            ?.let { slope -> (pct / -slope).roundToInt() }

        val blended = when {
            // Example: rate 300 and current 240 give (600 + 240) / 3 = 280 minutes.
            fromCurrent != null && fromRate != null -> ((fromRate * 2.0 + fromCurrent) / 3.0).roundToInt()
            fromCurrent != null -> fromCurrent
            else -> fromRate
        }
        // 20160 minutes is fourteen days.
        return blended?.coerceAtMost(20160)
    }

    /** Pure current-based empty ETA; null unless discharging at 5mA or more with a known capacity. */
    fun emptyMinutesByCurrent(pct: Double, measuredMa: Int?, designMAh: Double?): Int? {
        // Discharge current is negative. Any value of -5 or higher, including zero and charging,
        // yields null.
        if (measuredMa == null || measuredMa > -5 || designMAh == null || designMAh <= 0) return null
        // Example: 5000 mAh at 40% drawing -500 mA gives 2000 / 500 × 60 = 240 minutes.
        return (designMAh * (pct / 100.0) / abs(measuredMa) * 60.0).roundToInt()
    }

    /**
     * Percent-per-minute slope of the points within [windowMs] of the newest one.
     * Null with fewer than three points, a change under [minDeltaPct], or a span
     * under five minutes.
     */
    fun slopePctPerMin(points: List<PctPoint>, windowMs: Long, minDeltaPct: Double = 2.0): Double? {
        if (points.size < 3) return null
        val newest = points.maxOf { it.t }
        // The window is anchored to the newest sample rather than the clock. Sorting makes first
        // and last the time extremes whatever the input order.
        val recent = points.filter { it.t >= newest - windowMs }.sortedBy { it.t }
        if (recent.size < 3) return null
        // Only the endpoints are compared, so a swing that returns to its starting level counts as
        // no change.
        if (abs(recent.last().pct - recent.first().pct) < minDeltaPct) return null
        if (recent.last().t - recent.first().t < 300_000L) return null
        // The per-millisecond slope is scaled by 60,000 to give a per-minute slope. A null from
        // Stats passes through.
        return Stats.slopePerMs(recent.map { it.t.toDouble() to it.pct })?.let { it * 60_000.0 }
    }
}
