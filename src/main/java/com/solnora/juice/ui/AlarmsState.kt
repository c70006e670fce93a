package com.solnora.juice.ui

import com.solnora.juice.core.AlarmSettings

/** Snapshot the UI renders for the alarm screen. */
data class AlarmsState(
    val a: AlarmSettings,
    val fahrenheit: Boolean,
    val watchName: String?,
    val otherName: String?,
    val protectionLabel: String,
    val protectionNote: String,
    val insistent: Boolean,
)
