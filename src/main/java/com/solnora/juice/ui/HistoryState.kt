/*
 * Immutable snapshot of chart points with from/to bounds, preformatted text fields and session
 * rows.
 */
package com.solnora.juice.ui

/**
 * Only topApp is nullable, and fahrenheit defaults to true.
 */
data class HistoryState(
    val range: Int,
    val points: List<ChartPoint>,
    val from: Long, val to: Long,
    val screenOnText: String,
    val drainOn: String,
    val drainOff: String,
    val deepSleep: String,
    val tempRange: String,
    val topApp: String?,
    val sessions: List<SessionRow>,
    val empty: Boolean,
    val fahrenheit: Boolean = true,
)
