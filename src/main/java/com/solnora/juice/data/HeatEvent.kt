package com.solnora.juice.data

// A stretch of high battery temperature, stored in the `heat` table.
data class HeatEvent(
    val start: Long,
    val end: Long,
    val peakDeci: Int,
    val peakAt: Long,
    val charging: Boolean,
    val screenOnShare: Double,   // share of the event with the screen on
    val pkg: String?,
    val label: String?,
)
