package com.solnora.juice.ui

/**
 * One row on the timeline: label, subtitle, an optional [badge], and the [apps] entries for it.
 * [start] is the row's beginning.
 */
data class RunRow(
    val start: Long,
    val title: String,
    val sub: String,
    val now: Boolean = false,
    val badge: String? = null,
    val apps: List<Pair<String, String>> = emptyList(),
    val exact: Boolean = false,
)
