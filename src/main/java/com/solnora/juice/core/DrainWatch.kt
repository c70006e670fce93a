package com.solnora.juice.core

import kotlin.math.abs

/**
 * Pure engine: baseline learning + sustained-anomaly detection.
 */
object DrainWatch {
    /** Length of the window a drain rate is measured over. */
    const val WINDOW_MS = 20 * 60_000L
    const val SAME_APP_MS = 6 * 60 * 60_000L
    /** Minimum time between two alerts. */
    const val COOLDOWN_MS = 2 * 60 * 60_000L

    /** Absolute floors (%/hr) — learning-independent safety-nets. */
    const val FLOOR_ON = 12.0
    const val FLOOR_OFF = 2.5
    /** Accumulate before trusting a side's "usual" rate. */
    const val LEARN_ON_H = 3.0
    const val LEARN_OFF_H = 6.0

    enum class Method { COUNTER, CURRENT, PERCENT }
    enum class Sensitivity(val factor: Double, val label: String) {
        LOW(4.0, "Low"), NORMAL(3.0, "Normal"), HIGH(2.0, "High")
    }

    data class Rate(val perHour: Double, val screenOn: Boolean, val method: Method, val minutes: Double, val dropPct: Double)
    data class Verdict(val rate: Rate, val usualPerH: Double, val times: Double)
    data class Baseline(val onPerH: Double?, val offPerH: Double?, val onHours: Double, val offHours: Double) {
        val offLearned: Boolean get() = offPerH != null && offHours >= LEARN_OFF_H
        val onLearned: Boolean get() = onPerH != null && onHours >= LEARN_ON_H
        fun usual(screenOn: Boolean): Double? = if (screenOn) onPerH.takeIf { onLearned } else offPerH.takeIf { offLearned }
    }

    /**
     * Drain rate over [s]. Prefers battery-counter charge, else current samples, else the
     * percentage drop. Returns null when plugged in, too short, of mixed screen state or
     * when no method applies.
     */
    fun rate(s: List<RunSample>, capacityMah: Double?, windowMs: Long = WINDOW_MS): Rate? {
        if (s.size < 2 || s.any { it.plugged }) return null
        val sorted = s.sortedBy { it.t }
        val dt = sorted.last().t - sorted.first().t
        // The samples must span at least 80% of the window, which is 16 min for the default.
        if (dt < windowMs * 0.8) return null
        var onT = 0L; var offT = 0L
        // Each interval counts toward the screen state of its earlier sample.
        for (i in 1 until sorted.size) { val d = sorted[i].t - sorted[i - 1].t; if (sorted[i - 1].screenOn) onT += d else offT += d }
        val screenOn = onT >= offT // side that covers most of the time
        // Rejects a run when the minority screen state covers more than 20% of the time. For
        // example, 16 min on and 4 min off still counts as a screen-on run.
        if (minOf(onT, offT) > 0.2 * (onT + offT)) return null // mixed — neither a clean run
        val hours = dt / 3_600_000.0
        val last = sorted.last()
        val drop = (sorted.first().pct - last.pct).toDouble()

        if (capacityMah != null && capacityMah > 0 && sorted.first().counter != null && last.counter != null) {
            val a = Capacity.counterToMah(sorted.first().counter!!, sorted.first().pct.coerceAtLeast(1))
            val b = Capacity.counterToMah(last.counter!!, last.pct.coerceAtLeast(1))
            if (a != null && b != null) {
                val consumed = a - b
                // A non-positive reading, or one of half the capacity or more, falls through to
                // the current or percent methods.
                if (consumed > 0 && consumed < capacityMah * 0.5)
                    return Rate((consumed / capacityMah) * 100.0 / hours, screenOn, Method.COUNTER, dt / 60_000.0, drop)
            }
        }
        val mas = sorted.mapNotNull { it.ma }.filter { it < 0 }
        if (capacityMah != null && capacityMah > 0 && mas.size >= 3 && mas.size >= sorted.size * 0.6 && dt / sorted.size <= 5 * 60_000L)
            // At least three discharging (negative) current readings must cover 60% of the
            // samples, with samples no more than 5 minutes apart on average.
            return Rate(-mas.average() / capacityMah * 100.0, screenOn, Method.CURRENT, dt / 60_000.0, drop)
        if (drop >= 2) return Rate(drop / hours, screenOn, Method.PERCENT, dt / 60_000.0, drop)
        return null
    }

    fun check(
        recent: List<RunSample>,
        now: Long,
        capacityMah: Double?,
        base: Baseline,
        sens: Sensitivity,
        lastAlertAt: Long,
        screenOffOnly: Boolean = false
    ): Verdict? {
        if (now - lastAlertAt < COOLDOWN_MS) return null
        // the window plus 90 s of slack
        val r = rate(recent.filter { it.t >= now - WINDOW_MS - 90_000L && it.t <= now }, capacityMah) ?: return null
        if (screenOffOnly && r.screenOn) return null
        val usual = base.usual(r.screenOn) ?: return null
        val floor = if (r.screenOn) FLOOR_ON else FLOOR_OFF
        val ratio = r.perHour / usual
        if (r.perHour < floor || ratio < sens.factor) return null
        // settled-load guard: a sustained culprit still drains fast in the last 10 min
        val tail = recent.filter { it.t >= now - 11 * 60_000L }
        val tr = rate(tail, capacityMah, 10 * 60_000L)
        // If the tail has no rate, this does not block the alert. Example with NORMAL and a usual
        // rate of 4 %/h: the whole window needs at least 12 %/h, and the last 10 min at least 9
        // %/h.
        if (tr != null && tr.perHour < sens.factor * usual * 0.75) return null
        return Verdict(r, usual, ratio)
    }

    fun learn(all: List<RunSample>, capacityMah: Double?): Baseline {
        val on = mutableListOf<Double>(); val off = mutableListOf<Double>()
        for (seg in RunBoundaries.segments(all)) {
            // slide a window-sized piece across the run; pieces containing a gap of
            // more than an hour are skipped
            var i = 0
            val track = seg.samples
            while (i < track.size) {
                var j = i + 1
                while (j < track.size && track[j].t - track[i].t <= WINDOW_MS) j++
                val piece = track.subList(i, j)
                val gaps = piece.zipWithNext().map { (a, b) -> a to b }
                val spoiled = gaps.any { (a, b) -> b.t - a.t > 60 * 60_000L }
                if (!spoiled) rate(piece, capacityMah)?.let { r ->
                    (if (r.screenOn) on else off).add(r.perHour)
                }
                // The next piece starts on this piece's last sample, so neighbours share one
                // sample. If no other sample fits in the window, move ahead by one.
                i = if (j - 1 > i) j - 1 else i + 1
            }
        }
        // Each accepted piece counts as a full window, so 9 screen-off pieces give 3 h, still
        // short of LEARN_OFF_H.
        return Baseline(median(on), median(off), on.size * WINDOW_MS / 3_600_000.0, off.size * WINDOW_MS / 3_600_000.0)
    }

    /** Top foreground app (screen on) or background app (screen off), if it ran at least a third of the window. */
    fun likelyApp(screenOn: Boolean, fgMs: Map<String, Long>, bgMs: Map<String, Long>, windowMs: Long = WINDOW_MS): String? {
        // Default threshold is 400 000 ms, about 6.7 min.
        val top = ((if (screenOn) fgMs else bgMs).maxByOrNull { it.value } ?: return null).takeIf { it.value >= windowMs / 3 }
        return top?.key
    }

    private fun median(v: List<Double>): Double? {
        if (v.isEmpty()) return null
        val s = v.sorted(); return if (s.size % 2 == 1) s[s.size / 2] else (s[s.size / 2 - 1] + s[s.size / 2]) / 2.0
    }

    /** Formats "<N>×", with one decimal unless the value is close to a whole number. */
    fun timesText(x: Double) = if (abs(x - Math.round(x)) < 0.25) "${Math.round(x)}×" else String.format(java.util.Locale.US, "%.1f×", x)
}
