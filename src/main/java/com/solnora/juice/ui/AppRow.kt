/*
 * Holds the preformatted strings and optional icon for one entry in AppsState.apps.
 */
package com.solnora.juice.ui

data class AppRow(
    val label: String,
    val pct: String,
    val sub: String,
    val icon: androidx.compose.ui.graphics.ImageBitmap?,
    val pkg: String = "",
)
