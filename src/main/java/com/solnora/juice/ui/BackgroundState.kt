package com.solnora.juice.ui

/** Snapshot the UI renders for the background-activity screen. */
internal data class BackgroundState(
    val range: Int,
    val hasAccess: Boolean,
    val rows: List<RunAppRow>,
    val loading: Boolean = false,
    val note: String = "",
)
