package com.solnora.juice.apps

import android.graphics.Bitmap

/** One app's foreground time and its percentage share. */
data class AppUse(
    val pkg: String,
    val label: String,
    val fgMs: Long,
    val pct: Double,
    val icon: Bitmap?,
)
