package com.solnora.juice.core

import kotlin.math.roundToInt

object RunMath {

    /** Merged spans where the screen was off and the device unplugged, taken between consecutive
     *  samples at most an hour apart. */
    fun screenOffSpans(s: List<RunSample>): List<Span> {
        val spans = mutableListOf<Span>()
        val pts = s.sortedBy { it.t }
        for (i in 1 until pts.size) {
            val a = pts[i - 1]; val b = pts[i]
            // The earlier sample's state is taken to hold until the next sample.
            val off = !a.screenOn && !a.plugged
            val near = b.t - a.t <= 3_600_000L                        // at most 1h apart
            if (off && near && b.t > a.t) {
                // A span starting where the last one ended extends it: samples at 0, 10 and 20
                // min, all off, give one span.
                if (spans.isNotEmpty() && spans.last().end == a.t) spans[spans.lastIndex] = Span(spans.last().start, b.t)
                else spans += Span(a.t, b.t)
            }
        }
        return spans
    }

    /** Summary stats for a segment. */
    fun stats(seg: Segment): RunStats {
        val s = seg.samples
        // Requires at least one sample, since first() throws on an empty list.
        val first = s.first(); val last = s.last()
        val pluggedAt = seg.pluggedAt
        // A plug 5 min after the last sample (within the 6 min gap) ends the segment at the plug
        // time.
        val endedByPlug = pluggedAt != null && pluggedAt - last.t <= KNOWN_END_GAP_MS
        val end = if (endedByPlug) pluggedAt!! else last.t
        val rates = Drain.rates(s.map { UsageSample(it.t, it.pct, false, it.screenOn, it.uptime, it.elapsed) })
        // time with a known signal reading (gaps over 1h skipped), and the part of it with signal ≤ 1
        var screenOnMs = 0L; var weakMs = 0L
        for (i in 1 until s.size) {
            val a = s[i - 1]; val b = s[i]; val span = b.t - a.t
            if (span <= 0 || span > 3_600_000L) continue
            val sig = a.sig ?: continue
            screenOnMs += span
            if (sig <= 1) weakMs += span
        }
        // A 0% reading is passed as 1%.
        val mahStart = first.counter?.let { Capacity.counterToMah(it.toLong(), first.pct.coerceAtLeast(1)) }
        val mahEnd = last.counter?.let { Capacity.counterToMah(it.toLong(), last.pct.coerceAtLeast(1)) }
        // A flat or rising counter gives null rather than zero or a negative figure.
        val mahUsed = if (mahStart != null && mahEnd != null && mahStart - mahEnd > 0) (mahStart - mahEnd).roundToInt() else null
        return RunStats(
            start = first.t, end = end, startPct = first.pct, endPct = last.pct,
            screenOnMin = rates.screenOnMin, screenOffMin = rates.screenOffMin,
            drainOnPerH = rates.screenOnPerH, drainOffPerH = rates.screenOffPerH,
            deepSleepPct = rates.deepSleepPct, maxTempDeci = s.mapNotNull { it.tempDeci }.maxOrNull(),
            usedMah = mahUsed, weakSignalMin = (weakMs / 60_000).toInt(), signalMin = (screenOnMs / 60_000).toInt(),
            endKnown = endedByPlug,
        )
    }

    /** A plug event at most this long after the last sample counts as the end of the segment. */
    const val KNOWN_END_GAP_MS = 360_000L

}
