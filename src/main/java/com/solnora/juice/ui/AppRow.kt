package com.solnora.juice.ui

/**
 * A row may have no icon (null), and pkg defaults to empty.
 */
internal data class AppRow(
    val label: String,
    val pct: String,
    val sub: String,
    val icon: n0.y_2?,
    val pkg: String = "",
)
