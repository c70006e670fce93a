/*
 * Gathers what a run detail view shows into one immutable value: time range, labels, label/value
 * pairs, chart points, app rows and notes.
 */
package com.solnora.juice.ui

/**
 * When omitted, fahrenheit defaults to true and live to false.
 */
data class RunDetailState(
    val start: Long,
    val end: Long,
    val title: String,
    val sub: String,
    val exact: Boolean,
    val sourceLabel: String,
    val sourceNote: String,
    val stats: List<Pair<String, String>>,
    val chart: List<ChartPoint>,
    val apps: List<RunAppRow>,
    val appsNote: String,
    val parts: List<Pair<String, String>>,
    val blockers: List<RunAppRow>,
    val signalLine: String?,
    val notes: List<String>,
    val canCompare: Boolean,
    val fahrenheit: Boolean = true,
    val live: Boolean = false,
)
