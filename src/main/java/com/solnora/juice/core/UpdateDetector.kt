package com.solnora.juice.core

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Battery changes a person would actually NOTICE, from the per-run data we
 * already have. Two kinds, all phrased for a person:
 *  - SYSTEM: the run length changed after an OS upgrade.
 *  - APP: a specific app's background work got much heavier/lighter after it
 *    was updated.
 * Detection stays quiet until there are a few runs on each side of a change.
 * Pure (no Android); the caller supplies the inputs.
 */
object UpdateDetector {

    const val MIN_RUNS = 3

    /** A run for this analysis: a charge-to-charge window, its stats, per-app bg. */
    data class RunView(
        val start: Long,
        val end: Long,
        val build: String,
        val perHour: Double?,      // %/hr over the run
        val drainOff: Double?,
        val apps: Map<String, RunApp>,
    )

    data class Change(
        val kind: Kind,
        val pkg: String?,
        val label: String,         // app label or "Software update"
        val text: String,          // the human sentence
        val worse: Boolean,        // got worse (true) vs improved (false)
        val at: Long,              // when it started
    ) {
        enum class Kind { SYSTEM, APP }
    }

    fun detect(
        runs: List<RunView>,
        updates: Map<String, Long>,       // pkg -> last update time
        labels: Map<String, String>,      // pkg -> app label
    ): List<Change> {
        val out = mutableListOf<Change>()
        val ordered = runs.sortedBy { it.start }
        if (ordered.isEmpty()) return out

        // SYSTEM change: first run on the latest build vs the last runs before it.
        val latest = ordered.last().build
        val boundary = ordered.indexOfFirst { it.build == latest }
        if (latest.isNotBlank() && boundary > 0) {
            // The baseline skips runs with a blank build and uses only the 10 most recent runs
            // before the boundary.
            val before = ordered.subList(0, boundary).filter { it.build.isNotBlank() }.takeLast(10)
            val after = ordered.subList(boundary, ordered.size)
            val bBase = median(before.mapNotNull { it.perHour })
            val aNew = median(after.mapNotNull { it.perHour })
            // The change must be at least 15% of the old median %/hr, with three runs on each
            // side, so a single odd run cannot trigger it.
            if (before.size >= 3 && after.size >= 3 && aNew != null && bBase != null && bBase > 0 &&
                abs((aNew - bBase) / bBase) >= 0.15
            ) {
                // change in run length, in percent
                val pctInt = (abs(100.0 / aNew - 100.0 / bBase) / (100.0 / bBase) * 100).roundToInt()
                // Run length is 100/perHour hours. For example, 5 %/hr is 20 h and 6.25 %/hr is 16
                // h, which is reported as 20% shorter.
                out += Change(
                    Change.Kind.SYSTEM, null, "Software update",
                    "Battery runs about $pctInt% ${if (aNew > bBase) "shorter" else "longer"} since the software update",
                    worse = aNew > bBase, at = ordered[boundary].start,
                )
            }
        }

        // APP changes: for each app updated mid-history, compare background
        // time per run before vs after (and battery use as a second signal).
        val oldest = ordered.firstOrNull()?.start ?: return out
        for ((pkg, updated) in updates) {
            if (updated <= oldest) continue                  // not in our history
            // A run spanning the update time falls in neither side.
            val before = ordered.filter { it.end <= updated }.takeLast(10)
            val after = ordered.filter { it.start >= updated }
            if (before.size < 3 || after.size < 3) continue
            val bBg = detectBgPerRunH(pkg, before)
            val aBg = detectBgPerRunH(pkg, after)
            val label = labels[pkg] ?: pkg
            // Background time must double and reach at least 30 minutes a day, since bgMin per
            // hour × 24 gives minutes per day.
            val bgWorse = aBg >= 2.0 * bBg && aBg * 24 >= 30
            val bgBetter = bBg >= 2.0 * aBg && bBg * 24 >= 30
            val bMah = detectPctPerRun(pkg, before)
            val aMah = detectPctPerRun(pkg, after)
            val drainWorse = aMah >= 2.0 * bMah && aMah >= 2.0
            // Each app yields at most one change, and more background time outranks more drain,
            // which outranks improvement.
            when {
                bgWorse -> out += Change(
                    Change.Kind.APP, pkg, label,
                    "Since $label updated, it runs in the background ${ratio(aBg, bBg)} as much", true, updated,
                )
                drainWorse -> out += Change(
                    Change.Kind.APP, pkg, label,
                    "Since $label updated, it uses ${ratio(aMah, bMah)} the battery", true, updated,
                )
                bgBetter -> out += Change(
                    Change.Kind.APP, pkg, label,
                    "Since $label updated, it runs in the background less", false, updated,
                )
            }
        }
        // Newest changes come first.
        return out.sortedByDescending { it.at }
    }

    fun median(v: List<Double>): Double? {
        if (v.isEmpty()) return null
        val s = v.sorted()
        // With an even count the two middle values are averaged, so [1, 2, 3, 4] gives 2.5.
        return if (s.size % 2 == 1) s[s.size / 2] else (s[s.size / 2 - 1] + s[s.size / 2]) / 2
    }

    /**
     * Hours are floored at 0.5 so very short runs don't inflate the rate, and a run where the app
     * is absent counts as 0.
     */
    private fun detectBgPerRunH(pkg: String, runs: List<RunView>): Double =
        runs.map { (it.apps[pkg]?.bgMin ?: 0) / ((it.end - it.start) / 3_600_000.0).coerceAtLeast(0.5) }.average()

    /**
     * mah is used when present, then estPct, else 0.
     */
    private fun detectPctPerRun(pkg: String, runs: List<RunView>): Double =
        runs.map { it.apps[pkg]?.let { a -> a.mah?.toDouble() ?: a.estPct ?: 0.0 } ?: 0.0 }.average()

    private fun ratio(after: Double, before: Double): String =
        if (before <= 0.01) "much more" else "${(after / before).roundToInt().coerceAtLeast(2)}×"
}
