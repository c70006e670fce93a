/*
 * Immutable holder for run rows, a saved-run count and five nullable text lines; usageOk defaults
 * to true.
 */
package com.solnora.juice.ui

data class HistoryInsights(val runs: List<RunRow>, val savedRuns: Int,
    val nightLine: String?, val weekLine: String?, val bgLine: String?,
    val changesLine: String?, val heatLine: String?,
    val usageOk: Boolean = true)
