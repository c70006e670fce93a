package com.solnora.juice.core

/**
 * Splits a raw run buffer into segments at plug-in events and discharge jumps.
 */
object RunBoundaries {

    /** SOC climbing back up by this or more mid-run = the run was interrupted. */
    const val JUMP_PCT = 3

    /** Pure. Segments in time order; never drops data. */
    fun segments(all: List<RunSample>): List<Segment> {
        val out = mutableListOf<Segment>()
        var cur = mutableListOf<RunSample>()
        fun close(endedBy: Segment.End, at: Long? = null) {
            if (cur.isNotEmpty()) out += Segment(cur, endedBy, at)
            cur = mutableListOf()
        }
        for (s in all.sortedBy { it.t }) {
            if (s.plugged) {                  // a charging sample is not discharge
                // Consecutive plugged samples add no empty segments, since close skips an empty
                // buffer.
                close(Segment.End.PLUGGED, s.t)
                continue
            }
            // Compares with the previous sample only, so 40 then 43 splits while 40, 42, 44 stays
            // one segment.
            if (cur.isNotEmpty() && s.pct >= cur.last().pct + JUMP_PCT) {
                close(Segment.End.JUMP)      // gauge climbed unplugged ⇒ interrupted
                cur = mutableListOf()
            }
            cur.add(s)
        }
        // The trailing segment stays OPEN, so unsaved never returns it.
        close(Segment.End.OPEN)
        return out
    }

    /**
     * Closed segments that ended after [prevPlugAt], started no earlier than one
     * minute before it, and pass [worth].
     */
    fun unsaved(
        all: List<RunSample>, prevPlugAt: Long,
        minDurationMin: Int = 10, minDropPct: Int = 1,
    ): List<Segment> = segments(all).filter { seg ->
        seg.endedBy != Segment.End.OPEN && seg.end > prevPlugAt &&
            seg.start >= prevPlugAt - 60_000L &&
            worth(seg, minDurationMin, minDropPct)
    }

    /**
     * Either length or drop suffices: five minutes losing 1% passes; a single sample never does.
     */
    fun worth(s: Segment, minDurationMin: Int = 10, minDropPct: Int = 1): Boolean =
        s.samples.size >= 2 &&
            (s.end - s.start >= minDurationMin * 60_000L ||
             s.samples.first().pct - s.samples.last().pct >= minDropPct)
}
