package com.solnora.juice.core

/** Summary of one drain stretch. */
data class RunStats(
    val start: Long,
    val end: Long,
    val startPct: Int,
    val endPct: Int,
    val screenOnMin: Int,
    val screenOffMin: Int,
    val drainOnPerH: Double?,
    val drainOffPerH: Double?,
    val deepSleepPct: Int?,
    val usedMah: Int?,
    val maxTempDeci: Int?,
    val weakSignalMin: Int,
    val signalMin: Int,
    val endKnown: Boolean,
) {
    /**
     * Whole minutes, truncated: 90 000 ms gives 1.
     */
    val minutes: Int get() = ((end - start) / 60000).toInt()
    /**
     * Clamped so a rise, e.g. 40 to 55, counts as 0 used.
     */
    val usedPct: Int get() = (startPct - endPct).coerceAtLeast(0)
    /** Average %/hr over the stretch, or null when it's shorter than ten minutes. */
    val perHour: Double?
        get() = if (end - start < 10 * 60_000) null
        else usedPct / ((end - start) / 3_600_000.0)
}
