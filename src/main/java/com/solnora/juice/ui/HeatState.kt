/*
 * Pairs an ordered list of HeatRow entries with one note string.
 */
package com.solnora.juice.ui

data class HeatState(
    val rows: List<HeatRow>,
    val note: String,
)
