package com.solnora.juice.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Shared scrub-cursor maths: touch ↔ time, the nearest logged point, and the card wording. */
object Scrub {
    /** Logged sample nearest to [t] in a [sorted] (ascending) series, earlier on ties; null when empty. */
    fun nearest(sorted: List<ChartPoint>, t: Long): ChartPoint? = when {
        sorted.isEmpty() -> null
        else -> {
            // Binary search for the first point at or after t (or the last point).
            var i = 0
            var hi = sorted.lastIndex
            // The loop stops when i == hi, and i ends on the last index if every point is before
            // t, so a is always a valid index.
            while (i < hi) {
                val mid = (i + hi) / 2
                if (sorted[mid].t < t) i = mid + 1 else hi = mid
            }
            val a = sorted[i]
            // At index 0 there is no earlier point, so b falls back to a and the comparison
            // returns a.
            val b = if (i > 0) sorted[i - 1] else a
            // Ties go to the earlier point: with points at 10 and 20 and t = 15, both are 5 away
            // and 10 is returned.
            if (kotlin.math.abs(b.t - t) <= kotlin.math.abs(a.t - t)) b else a
        }
    }

    /** The three lines shown on the cursor card: when, level + temp, charging + screen. */
    fun lines(p: ChartPoint, useF: Boolean, zone: TimeZone = TimeZone.getDefault()): List<String> = listOf(
        whenText(p.t, zone),
        "${p.pct.toInt()}% · ${tempText(p.tempC, useF)}",
        "${if (p.charging) "Charging" else "Not charging"} · " +
            when (p.screenOn) { true -> "Screen on"; false -> "Screen off"; null -> "Screen --" },
    )

    /**
     * Locale.US keeps a dot as the decimal separator, so 25°C formats as 77.0°F.
     */
    fun tempText(c: Float?, useF: Boolean): String =
        if (c == null) "temp --" else if (useF) String.format(Locale.US, "%.1f°F", c * 9f / 5f + 32f)
        else String.format(Locale.US, "%.1f°C", c)

    /** Time for an x position [x] of [w] px across a [t0]..[t1] axis, clamped to the axis. */
    fun timeAt(x: Float, w: Float, t0: Long, t1: Long): Long =
        t0 + ((x / (if (w < 1f) 1f else w)).coerceIn(0f, 1f) * (t1 - t0)).toLong()

    /** X position of time [t] on a [0]..[w] canvas spanning [t0]..[t1] (degenerate spans safe). */
    fun xOf(t: Long, w: Float, t0: Long, t1: Long): Float =
        ((t - t0).toFloat() / (t1 - t0).coerceAtLeast(1L)) * w

    /** Cursor-card left edge so a card of [cardW] stays on a [width] canvas around cursor x [cx]. */
    fun cardLeft(cx: Float, cardW: Float, width: Float): Float =
        (cx - cardW / 2).coerceIn(0f, (width - cardW).coerceAtLeast(0f))

    /** Formatter for [pattern] in [zone]. */
    private fun fmt(pattern: String, zone: TimeZone): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = zone }

    /** "Sat Jan 3 · 2:14 PM" cursor stamp. */
    fun whenText(t: Long, zone: TimeZone = TimeZone.getDefault()): String =
        fmt("EEE MMM d", zone).format(Date(t)) + " · " + fmt("h:mm a", zone).format(Date(t))
}
