package com.solnora.juice.ui

import n0.y_2

/**
 * Used for both the app list and the blockers list of a run.
 */
data class RunAppRow(
    val pkg: String,
    val label: String,
    val value: String,
    val sub: String,
    val share: Float,
    val icon: y_2?,
)
