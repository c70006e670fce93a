/*
 * Immutable report content for one night and one week; either title may be null.
 */
package com.solnora.juice.ui

data class ReportsState(
    val nightTitle: String?,
    val nightLines: List<String>,
    val nightStats: List<Pair<String, String>>,
    val weekTitle: String?,
    val weekStats: List<Pair<String, String>>,
    val weekLines: List<String>,
    val days: List<Bar>,
    val focusWeekly: Boolean = false,
)
