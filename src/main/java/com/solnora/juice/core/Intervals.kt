package com.solnora.juice.core

// ──────────────────────────────────────────────────────────────────────────────
// Pure interval helpers over [Span] ranges.
// ──────────────────────────────────────────────────────────────────────────────

object Intervals {

    /** Intersection of each span with [from, to], dropping empties. */
    fun clip(a: List<Span>, from: Long, to: Long): List<Span> =
        a.mapNotNull { Span(maxOf(it.start, from), minOf(it.end, to)).takeIf { s -> s.end > s.start } }

    /** Union of intervals → a sorted list of disjoint spans. */
    fun merge(a: List<Span>): List<Span> {
        val out = ArrayList<Span>()
        // Empty and inverted spans are dropped before sorting, so they never extend a merged span.
        a.filter { it.end > it.start }.sortedBy { it.start }.forEach { s ->
            if (out.isNotEmpty() && s.start <= out.last().end)
                // maxOf keeps a span nested inside the previous one from shrinking it.
                out[out.lastIndex] = Span(out.last().start, maxOf(out.last().end, s.end))
            else out.add(s)
        }
        return out
    }

    /** Total overlap (ms) of two interval sets (each assumed disjoint, e.g. merged). */
    fun overlapMs(a: List<Span>, b: List<Span>): Long {
        var total = 0L
        // Pairwise check. Overlapping spans within one list would be counted twice.
        for (x in a) for (y in b) {
            val o = minOf(x.end, y.end) - maxOf(x.start, y.start)
            if (o > 0) total += o
        }
        return total
    }
}
