/*
 * Holds one charge session as a start time plus its starting and ending battery percentages.
 */
package com.solnora.juice.data

data class Charge(
    val start: Long,
    val startPct: Int,
    val endPct: Int,
)
