package com.solnora.juice.ui

/** State read by the insights settings screens. */
data class InsightsSettingsState(
    val drainAlert: Boolean,
    val sens: Int,
    val offOnly: Boolean,
    val learnedLine: String,
    val recentAlerts: List<String>,
    val overnight: Boolean,
    val weekly: Boolean,
    val earbuds: Boolean,
    val earbudsLine: String,
    val exactLine: String,
    val notifOk: Boolean,
)
