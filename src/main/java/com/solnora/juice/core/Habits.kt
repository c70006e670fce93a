/*
 * Scores charging habits from summarized charge sessions and from the percentages at which
 * discharge runs ended. It starts at 100 and subtracts three capped penalties, each paired with a
 * readable reason. wear gives a per-charge cycle estimate with notes, and word maps a score to a
 * label.
 */
package com.solnora.juice.core

import kotlin.math.roundToInt

/**
 * Battery-care score, 0..100, out of recent charging sessions: kept near full on the
 * charger, warm while charging, and ran down to 10% or less.
 */
object Habits {
    /**
     * Each reason pairs a message with the negative points it cost. charges is the number of
     * sessions scored.
     */
    data class Score(val score: Int, val reasons: List<Pair<String, Int>>, val charges: Int)

    data class ChargeView(val start: Long, val startPct: Int, val endPct: Int, val minutes: Int, val hotMin: Int, val fullMin: Int, val maxMw: Int?)

    /** Null until there are at least three charges over at least two days. */
    fun score(charges: List<ChargeView>, runEndsPct: List<Int>, spanDays: Double): Score? {
        /**
         * Returning early also keeps spanDays / 7 well away from zero in the third penalty.
         */
        if (charges.size < 3 || spanDays < 2) return null
        val reasons = mutableListOf<Pair<String, Int>>()
        var score = 100
        /**
         * This is the average hours held near full per charge. Example: fullMin of 90, 30 and 60
         * averages 1 hour, for a penalty of 2.
         */
        val robAvg = charges.map { it.fullMin / 60.0 }.average()

        // two points per hour held near full, at most 30
        val pen1 = (robAvg * 2).roundToInt().coerceAtMost(30)

        if (pen1 > 0) reasons.add("Kept near full on the charger about ${Durations.format((robAvg * 60).roundToInt())} a charge" to -pen1)
        score -= pen1

        val warmAvg = charges.map { it.hotMin.toDouble() }.average()
        /**
         * One point is taken per five warm minutes on average. A 37-minute average gives 7.4,
         * which rounds to 7.
         */
        val pen2 = (warmAvg / 5.0).roundToInt().coerceAtMost(25)
        if (pen2 > 0) reasons.add("Warm while charging about ${Durations.format(warmAvg.roundToInt())} a charge" to -pen2)
        score -= pen2

        val nearDead = runEndsPct.count { it <= 10 }
        /**
         * Near-dead runs per week times five. Example: 3 runs over 14 days is 1.5 per week, 7.5
         * points, rounded to 8.
         */
        val pen3 = (nearDead / (spanDays / 7.0) * 5.0).roundToInt().coerceAtMost(25)
        if (pen3 > 0) reasons.add("Ran down to 10% or less $nearDead× " to -pen3)
        score -= pen3
        /**
         * The caps total 80, so the score stays between 20 and 100.
         */
        return Score(score.coerceIn(0, 100), reasons, charges.size)
    }

    /** Heuristic wear for one charge. */
    data class Wear(val cycles: Double, val notes: List<String>)

    // Cycles come from the percentage gained, so this is an estimate, not a measurement
    fun wear(c: ChargeView): Wear {
        val notes = mutableListOf<String>()
        if (c.hotMin >= 5) notes.add("warm ${Durations.format(c.hotMin)}")
        if (c.fullMin >= 60) notes.add("held near full ${Durations.format(c.fullMin)}")
        if (c.startPct <= 10) notes.add("started very low")
        /**
         * Example: 20→80 counts as 0.6 cycles. A drop in percentage counts as 0.
         */
        return Wear(cycles = maxOf(c.endPct - c.startPct, 0) / 100.0, notes = notes)
    }

    /**
     * Checked top-down, so 85+ is Great, 70–84 Good, 50–69 Fair.
     */
    fun word(score: Int) = when {
        score >= 85 -> "Great"
        score >= 70 -> "Good"
        score >= 50 -> "Fair"
        else -> "Hard on the battery"
    }
}
