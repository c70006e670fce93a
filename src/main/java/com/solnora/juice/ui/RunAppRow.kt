/*
 * Holds display texts, a share value and an optional icon for one app.
 */
package com.solnora.juice.ui

import androidx.compose.ui.graphics.ImageBitmap

data class RunAppRow(
    val pkg: String,
    val label: String,
    val value: String,
    val sub: String,
    val share: Float,
    val icon: ImageBitmap?,
)
