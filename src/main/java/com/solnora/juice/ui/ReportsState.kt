package com.solnora.juice.ui

import stats.Tagged

/**
 * Week fields put stats before lines, unlike night; mind positional arguments.
 */
data class ReportsState(
    val nightTitle: String?,
    val nightLines: List<String>,
    val nightStats: List<Tagged>,
    val weekTitle: String?,
    val weekStats: List<Tagged>,
    val weekLines: List<String>,
    val days: List<Bar>,
    val focusWeekly: Boolean = false,
)
