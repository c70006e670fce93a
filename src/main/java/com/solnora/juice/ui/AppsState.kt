package com.solnora.juice.ui

/** Snapshot the UI renders for the per-app screen. */
data class AppsState(
    val range: Int,
    val hasAccess: Boolean,
    val apps: List<AppRow>,
    val loading: Boolean = false,
)
