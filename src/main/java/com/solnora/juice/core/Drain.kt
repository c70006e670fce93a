/*
 * Computes battery drain rates from usage samples, splitting discharge between screen-on and
 * screen-off time. rates sorts the samples by time, walks adjacent pairs, skips gaps and charging
 * intervals, then derives per-hour percentages and a deep-sleep share.
 */
package com.solnora.juice.core

object Drain {

    data class Rates(
        val screenOnPerH: Double?,
        val screenOffPerH: Double?,
        val deepSleepPct: Int?,
        val screenOnMin: Int,
        val screenOffMin: Int,
    )

    /**
     * Returns null below ten minutes of data; e.g. a 3 point drop over 30 minutes gives 6.0 per
     * hour.
     */
    private fun ratesPerH(pctDrop: Double, durationMs: Long): Double? =
        if (durationMs >= 10 * 60_000L) pctDrop / (durationMs / 3_600_000.0) else null

    fun rates(samples: List<UsageSample>): Rates {
        val ss = samples.sortedBy { it.t }
        var onMs = 0L; var offMs = 0L
        var onPct = 0.0; var offPct = 0.0
        var deepSleepMs = 0L
        var uptimeMs = 0L
        for (i in 1 until ss.size) {
            val a = ss[i - 1]; val b = ss[i]
            val dt = b.t - a.t
            // Out-of-order pairs and gaps over an hour add no time or drain.
            if (dt <= 0 || dt > 60 * 60_000L) continue
            if (a.charging || b.charging) continue
            val dp = (a.pct - b.pct).toDouble()
            if (a.screenOn) { onMs += dt; onPct += dp } else {
                offMs += dt; offPct += dp
                // Deep-sleep ground truth: elapsedRealtime keeps running while
                // asleep, uptimeMillis doesn't. Only count off-screen intervals.
                val el = b.elapsed - a.elapsed
                val up = b.uptime - a.uptime
                if (el > 0 && up >= 0 && up <= el) { deepSleepMs += el; uptimeMs += up }
            }
        }
        // E.g. 40 minutes elapsed with 10 awake gives 75 percent.
        val sleepPct = if (deepSleepMs >= 10 * 60_000L)
            (((deepSleepMs - uptimeMs).toDouble() / deepSleepMs) * 100).toInt() else null
        return Rates(
            screenOnPerH = ratesPerH(onPct, onMs),
            screenOffPerH = ratesPerH(offPct, offMs),
            deepSleepPct = sleepPct,
            screenOnMin = (onMs / 60_000).toInt(),
            screenOffMin = (offMs / 60_000).toInt(),
        )
    }
}
