/*
 * Bundles month bars with a note, an optional habits card with its empty text, a chargers line and
 * exact rows with their flag.
 */
package com.solnora.juice.ui

data class HealthExtras(
    val months: List<MonthBar>,
    val monthsNote: String,
    val habits: HabitsCard?,
    val habitsEmpty: String,
    val chargersLine: String,
    val exactRows: List<Pair<String, String>>,
    val exactOn: Boolean,
)
