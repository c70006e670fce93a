package com.solnora.juice.core

import kotlin.math.roundToInt

// ──────────────────────────────────────────────────────────────────────────────
// Heat — overheating episodes derived from battery temperature samples
// (+ time/charging/screen context)
// ──────────────────────────────────────────────────────────────────────────────

/**
 * Derives discrete "overheating" episodes from replayed temperature samples
 * (+ time / charging / screen context). Pure logic, no Android deps — the
 * caller replays samples & renders; this decides.
 *
 * Episode definition:
 *  - OPEN: sample ≥ `hotC`.
 *  - Stays in the episode while temps stay above `hotC - COOL_MARGIN` (1.5°C of
 *    hysteresis, so a brief dip doesn't split one hot period into two).
 *  - CLOSES when temp falls to that threshold or below, OR on a DECAY GAP (no
 *    samples for > 30 min — the sample stream stopped; we can't prove
 *    it stayed hot, so we don't assume).
 *  - Only episodes ≥ MIN_MS are emitted; shorter ones are dropped as noise.
 */
object Heat {
    /**
     * Default threshold for step(); callers may pass another hotC.
     */
    const val HOT_C = 39.0
    const val COOL_MARGIN = 1.5
    /**
     * 3 minutes, i.e. 180,000 ms.
     */
    const val MIN_MS = 3 * 60_000L

    /** In-flight episode accumulators. */
    data class Open(
        val start: Long,
        val peakDeci: Int,
        val peakAt: Long,
        val charging: Boolean,
        val screenOnMs: Long,
        val lastT: Long,
        val lastScreen: Boolean,
    )

    /** A finished (≥ MIN_MS) hot episode. */
    data class Event(
        val start: Long,
        val end: Long,
        val peakDeci: Int,
        val peakAt: Long,
        val charging: Boolean,
        val screenOnShare: Double, // 0..1
    )

    /**
     * Feed one timestamped battery sample.
     *  @param now sample timestamp in ms.
     *  @param tempC battery temp in °C, or null when it isn't available.
     *  @param hotC the threshold, passed in so the whole machine stays pure.
     *  @return the episode still open after this sample (null when none is
     *   open), paired with the episode that closed this step and met
     *   [Heat.MIN_MS] (null otherwise).
     *
     * Each sample gap counts for at most 5 minutes of screen-on time, so a long
     * sleep stretch isn't attributed wholesale to the last screen state.
     */
    fun step(
        open: Open?,
        now: Long,
        tempC: Double?,
        charging: Boolean,
        screenOn: Boolean,
        hotC: Double = HOT_C,
    ): Pair<Open?, Event?> {
        /**
         * A missing temperature leaves the episode untouched, lastT included, so the next real
         * sample's gap spans the skipped one.
         */
        if (tempC == null) return Pair(open, null)
        /**
         * Tenths of a degree, rounded: 39.46°C becomes 395.
         */
        val dece = (tempC * 10).roundToInt()
        if (open == null) {
            return if (tempC >= hotC) {
                // Opens with no screen-on time; the first gap is credited on the next sample.
                Pair(Open(now, dece, now, charging, 0L, now, screenOn), null)
            } else Pair(null, null)
        }
        // Attribute the gap SINCE the last sample. It counts as screen-on when
        // the previous sample was screen-on, and each gap is clamped so long
        // stretches cannot inflate the "share of time" with the screen on.
        val dtRaw = now - open.lastT
        /**
         * An out-of-order sample gives a negative gap, which counts as 0. A 12-minute gap counts
         * as 5 minutes.
         */
        val dt = dtRaw.coerceIn(0L, 5 * 60_000L)
        val nowAcc = open.copy(
            peakDeci = if (dece > open.peakDeci) dece else open.peakDeci,
            peakAt = if (dece > open.peakDeci) now else open.peakAt,
            charging = open.charging || charging,
            screenOnMs = open.screenOnMs + if (open.lastScreen) dt else 0L,
            lastT = now,
            lastScreen = screenOn,
        )
        // CLOSE cases: cooled to the margin, OR a decay gap (the next sample
        // arriving much later means the stream stopped — we can't prove it
        // stayed hot across it). Otherwise CONTINUE.
        val gapDetected = dtRaw > 30 * 60_000L
        /**
         * With the defaults, a sample at or below 37.5°C closes the episode; 37.6°C keeps it open.
         */
        val shouldClose = (tempC <= hotC - COOL_MARGIN) || gapDetected
        if (!shouldClose) {
            return Pair(nowAcc, null)
        }
        // After a decay gap the episode ends at the last sample seen before the
        // gap; otherwise it ends at the cooling sample.
        val end = if (gapDetected) open.lastT else now
        val acc = if (gapDetected) open else nowAcc
        /**
         * Example: start 0, cooling sample at 180,000 gives exactly MIN_MS, which is emitted.
         */
        val dur = end - open.start
        // Short episodes (< MIN_MS) are noise — close them silently (still
        // resetting `open`). Emit only ones that meet the bar.
        val done = if (dur >= MIN_MS) {
            // On a cooling close `acc` is `nowAcc`, which already folds in the CURRENT
            // sample's temp/peak/charging, so the closing sample (which may have set a
            // brand-new peak) is counted. After a decay gap only the pre-gap samples count.
            Event(open.start, end, acc.peakDeci, acc.peakAt,
                acc.charging, if (dur > 0) acc.screenOnMs.toDouble() / dur else 0.0)
        } else null
        /**
         * Open is always cleared on close, whether or not an event was emitted.
         */
        return Pair(null, done)
    }

    // --- tiny string codec for an open episode, comma-separated:
    // start,peakDeci,peakAt,charging,screenOnMs,lastT,lastScreen.

    fun encode(o: Open?): String? = o?.let {
        "${it.start},${it.peakDeci},${it.peakAt},${it.charging},${it.screenOnMs},${it.lastT},${it.lastScreen}"
    }

    /**
     * Decodes malformed, truncated, extended or type-invalid input as null
     * ("no episode open") rather than throwing.
     */
    fun decode(s: String?): Open? {
        if (s == null) return null
        // Any field count other than 7 is rejected, so an older or newer layout decodes as null.
        val p = s.split(',').takeIf { it.size == 7 } ?: return null
        // Number parse failures are caught here. toBoolean never throws; anything but "true" (any
        // case) reads as false.
        return runCatching {
            Open(
                start = p[0].toLong(),
                peakDeci = p[1].toInt(),
                peakAt = p[2].toLong(),
                charging = p[3].toBoolean(),
                screenOnMs = p[4].toLong(),
                lastT = p[5].toLong(),
                lastScreen = p[6].toBoolean(),
            )
        }.getOrNull()
    }
}
