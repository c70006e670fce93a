package com.solnora.juice.core

import kotlin.math.roundToInt

/**
 * Battery-capacity estimation and health. Capacity is derived from a charge session's
 * charge_counter change divided by the % it gained. charge_counter may be reported in
 * µAh or mAh, so every estimate is range-checked.
 */
object Capacity {
    private val PLAUSIBLE = 1_000.0..15_000.0

    /**
     * Interpret a charge_counter reading as mAh, or null if neither unit (µAh or mAh)
     * yields a plausible pack capacity at [percent].
     */
    fun counterToMah(counter: Long, percent: Int): Double? {
        // Also keeps the percent divisions from dividing by zero.
        if (counter <= 0 || percent <= 0) return null
        val asUah = counter / 1000.0
        val impliedFromUah = asUah / (percent / 100.0)
        return when {
            // µAh is tried first: 3,000,000 at 75% is 3000 mAh, implying 4000 full. 3000 at 75%
            // fails as µAh and passes as mAh.
            impliedFromUah in PLAUSIBLE -> asUah            // µAh
            counter.toDouble() / (percent / 100.0) in PLAUSIBLE -> counter.toDouble() // mAh
            else -> null
        }
    }

    fun fromSession(s: ChargeSession): Double? {
        // Sessions need at least a 15% gain.
        if (s.endPct - s.startPct < 15) return null
        val startCounter = s.startCounter ?: return null
        val endCounter = s.endCounter ?: return null
        // A 0% start is treated as 1% so counterToMah does not reject it.
        val startMah = counterToMah(startCounter, s.startPct.coerceAtLeast(1)) ?: return null
        val endMah = counterToMah(endCounter, s.endPct) ?: return null
        val gainedMah = endMah - startMah
        if (gainedMah <= 0) return null
        // 800 mAh at 20% and 3200 mAh at 80%: 2400 / 0.6 = 4000.
        val estimate = gainedMah / ((s.endPct - s.startPct) / 100.0)
        return estimate.takeIf { it in PLAUSIBLE }
    }

    /**
     * One-snapshot estimate: a counter reading at [percent] (at least 20%), converted to mAh
     * and extrapolated to a full charge.
     */
    fun fromSnapshot(currentMicroamps: Long?, percent: Int): Double? {
        if (currentMicroamps == null || percent < 20) return null
        val mah = counterToMah(currentMicroamps, percent) ?: return null
        return mah / (percent / 100.0)
    }

    /** Robust central estimate over recent observations: median of plausible values. */
    fun estimate(sessions: List<ChargeSession>, window: Int = 7): Double? {
        // Ordering by end makes takeLast keep the most recent plausible sessions; the window
        // counts only those.
        val values = sessions.sortedBy { it.end }
            .mapNotNull { fromSession(it) }
            .takeLast(window)
            .sorted()
        return when {
            values.isEmpty() -> null
            // An even count averages the middle pair: 3900, 4000, 4100, 4200 gives 4050.
            values.size % 2 == 1 -> values[values.size / 2]
            else -> (values[values.size / 2 - 1] + values[values.size / 2]) / 2
        }
    }

    /** Health % of measured vs design capacity, clamped to 1..120. */
    fun healthPct(measuredMah: Double?, designMah: Double?): Int? {
        if (measuredMah == null || designMah == null || designMah <= 0) return null
        return (measuredMah / designMah * 100).roundToInt().coerceIn(1, 120)
    }
}
