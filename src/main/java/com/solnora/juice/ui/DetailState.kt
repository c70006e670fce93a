package com.solnora.juice.ui

/** Render-ready state for the metric detail screen. */
data class DetailState(
    val metric: Metric,
    /** Hero reading. */
    val big: String,
    val unit: String,
    val sub: String,
    val ranges: List<String>,
    val range: Int,
    /** Line series and its x-domain. */
    val line: List<Pt> = emptyList(),
    val from: Long = 0,
    val to: Long = 0,
    /** Bar series. */
    val bars: List<Bar> = emptyList(),
    val empty: String? = null,
    val stats: List<Pair<String, String>> = emptyList(),
    val about: String,
    val how: String,
    val source: String,
    val readingsTitle: String = "",
    val readings: List<DetailRow> = emptyList(),
)
