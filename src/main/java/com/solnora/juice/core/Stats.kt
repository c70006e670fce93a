package com.solnora.juice.core

/**
 * Tiny statistics helpers.
 */
object Stats {
    /** Closed-form least-squares slope of `second` against `first` (value-units per millisecond
     *  when `first` is a time in ms). Null if < 2 points or zero variance. */
    fun slopePerMs(pts: List<Pair<Number, Number>>): Double? {
        // At least two points are needed to define a slope.
        if (pts.size < 2) return null
        val n = pts.size.toDouble()
        // Working with deviations from the means keeps the sums small when x is large, such as
        // epoch milliseconds.
        val meanX = pts.sumOf { it.first.toDouble() } / n
        val meanY = pts.sumOf { it.second.toDouble() } / n
        var num = 0.0
        var den = 0.0
        for (p in pts) {
            val dx = p.first.toDouble() - meanX
            num += dx * (p.second.toDouble() - meanY)
            den += dx * dx
        }
        // If every x is equal there is no slope, so null is returned instead of dividing by zero.
        if (den == 0.0) return null
        return num / den
    }
}
