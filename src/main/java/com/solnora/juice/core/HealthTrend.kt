/*
 * Turns (timestamp, capacity) samples into monthly summaries. Points are grouped by the start of
 * their calendar month in the given zone, and the months are sorted ascending. Each month gets a
 * median, a quartile spread, a count and a short label. Month.sure then grades each point by its
 * count and spread.
 */
package com.solnora.juice.core

import java.util.Calendar
import java.util.TimeZone

/**
 * Health trend: one summary number per calendar month, the median rather than the mean,
 * so one miscalculated charge cannot move a whole month, plus the interquartile spread
 * as a percentage of the median, which tells how much to trust the point.
 */
object HealthTrend {
    data class Month(val monthStart: Long, val label: String, val medianMah: Double, val n: Int, val spreadPct: Double) {
        /** How much to trust this point: "sure" for spread ≤4% and ≥3 charges, else "rough" for ≥2, else "one charge". */
        val sure: String get() = when {
            n >= 3 && spreadPct <= 4 -> "sure"
            n >= 2 -> "rough"
            else -> "one charge"
        }
    }

    /** Groups (time, mAh) points by calendar month in [tz], oldest month first. */
    fun monthly(points: List<Pair<Long, Double>>, tz: TimeZone = TimeZone.getDefault()): List<Month> {
        // A single Calendar, created per call, is reused for both keying and labelling.
        val cal = Calendar.getInstance(tz)
        val names = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
        return points.groupBy { (t, _) ->
            cal.timeInMillis = t
            // Truncating to the first of the month at midnight gives every point in a month the
            // same millisecond key.
            cal.set(Calendar.DAY_OF_MONTH, 1); cal.set(Calendar.HOUR_OF_DAY, 0); cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0); cal.timeInMillis
        }.toSortedMap().map { (month, list) ->
            val vals = list.map { it.second }.sorted()
            // Example: [4000, 4100, 4200, 4300] gives (4100 + 4200) / 2 = 4150.
            val med = if (vals.size % 2 == 1) vals[vals.size / 2] else (vals[vals.size / 2 - 1] + vals[vals.size / 2]) / 2.0
            // Quartiles are picked by index without interpolation. For four values, q1 is index 0
            // and q3 is index 2, so the spread is 200 / 4150, about 4.8%.
            val q1 = vals[(vals.size - 1) / 4]
            val q3 = vals[(vals.size - 1) * 3 / 4]
            cal.timeInMillis = month
            // January labels carry the two-digit year
            val year = if (cal.get(Calendar.MONTH) == Calendar.JANUARY) " '" + (cal.get(Calendar.YEAR) % 100).toString().padStart(2, '0') else ""
            Month(month, names[cal.get(Calendar.MONTH)] + year, med, vals.size,
                spreadPct = if (med > 0) (q3 - q1) / med * 100 else 0.0)
        }
    }
}
