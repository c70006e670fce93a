package com.solnora.juice.core

/**
 * A contiguous, unplugged lifetime: one run between two charges, or since the last charge
 * while it's still running.
 *
 * @param pluggedAt the instant the device was plugged at the segment's close, or null when
 *   there is none.
 */
data class Segment(
    val samples: List<RunSample>,
    val endedBy: End,
    val pluggedAt: Long? = null,
) {
    enum class End {
        /** closed by a charge */
        PLUGGED,
        /** closed by a break in the data */
        JUMP,
        /** the newest, still running now */
        OPEN,
    }

    /**
     * start and end throw on empty samples, so every segment needs one sample.
     */
    val start: Long get() = samples.first().t

    /** Time of the last sample. */
    val end: Long get() = samples.last().t
}
