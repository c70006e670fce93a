package com.solnora.juice.core

/**
 * Per-device history helpers and battery-cycle estimate:
 *  - [merge] — maintains the history ring (one point every [STEP_MIN] minutes,
 *             trimmed to the last [KEEP_DAYS] days).
 *  - [charges] — derives every charging session from the history, used to
 *             estimate battery cycles.
 */
object DeviceHistory {

    const val STEP_MIN = 5     // one ring point per 5 minutes
    const val KEEP_DAYS = 30   // keep last 30 days

    /** One charging session located inside the history. */
    data class Charge(val startM: Long, val endM: Long, val startPct: Int, val endPct: Int) {
        val added: Int get() = (endPct - startPct).coerceAtLeast(0)
    }

    /** Decode the stored history blob. */
    fun decode(s: String?): List<HistPoint> = DeviceDoc.decodeHist(s)

    /** Encode history for storage. */
    fun encode(h: List<HistPoint>): String = DeviceDoc.encodeHist(h)

    /** Merge fresh points into the stored ring: dedupe to [stepMin] buckets (the later
     *  point wins), clamp to the last [days], sort ascending. */
    fun merge(
        stored: List<HistPoint>,
        incoming: List<HistPoint>,
        now: Long,
        stepMin: Int = STEP_MIN,
        days: Int = KEEP_DAYS
    ): List<HistPoint> {
        // Times are in minutes, so the default 30 days gives a cutoff 43200 minutes before now.
        val cutoff = now - days * 24L * 60
        val buckets = LinkedHashMap<Long, HistPoint>() // bucket -> point, insertion-ordered
        // Sorting first lets a later point overwrite an earlier one in the same bucket, whether it
        // came from stored or incoming.
        for (p in (stored + incoming).sortedBy { it.m }) {
            // Drops points older than the cutoff and points more than 10 minutes ahead of now,
            // since all times here are in minutes.
            if (p.m < cutoff || p.m > now + 10) continue
            // One entry per time-bucket; the later point in the sorted stream wins.
            buckets[p.m / stepMin] = p
        }
        return buckets.values.sortedBy { it.m }
    }

    /** Derive charging sessions from the history: every run of charging points whose
     *  consecutive points are at most [maxRun] apart, started at the discharging point
     *  just before it when that one is at most [maxGap] older. Only charges with a
     *  positive gain are kept. */
    fun charges(
        h: List<HistPoint>,
        maxGap: Int = STEP_MIN * 6,
        maxRun: Int = STEP_MIN * 36,
    ): List<Charge> {
        val pts = h.sortedBy { it.m }
        val out = ArrayList<Charge>()
        var i = 0
        while (i < pts.size) {
            if (!pts[i].ch) { i++; continue }
            var j = i
            // A gap over maxRun (180 minutes by default) between charging points ends this
            // session, and the next charging point starts a new one.
            while (j + 1 < pts.size && pts[j + 1].ch && pts[j + 1].m - pts[j].m <= maxRun) j++
            val prior = if (i > 0 && !pts[i - 1].ch && pts[i].m - pts[i - 1].m <= maxGap) pts[i - 1] else null
            val run = pts.subList(i, j + 1)
            // The start percent is the lower of the preceding discharging point and the first
            // charging point. The end percent is the run's peak, not its last point.
            out.add(Charge(prior?.m ?: run.first().m, run.last().m,
                    prior?.let { minOf(it.pct, run.first().pct) } ?: run.first().pct,
                    run.maxOf { it.pct }))
            i = j + 1
        }
        // Removes sessions with no gain, such as runs that stay at one level.
        return out.filter { it.added > 0 }
    }

    /** Equivalent full cycles: the summed added percent across all charges / 100. */
    fun cycles(charges: List<Charge>): Double = charges.sumOf { it.added }.toDouble() / 100
}
