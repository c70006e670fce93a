/*
 * Pairs one device snapshot with its role label, current-device flag and age text.
 */
package com.solnora.juice.ui

import com.solnora.juice.core.DeviceSnapshot

data class DeviceRowState(
    val d: DeviceSnapshot,
    val role: String,
    val self: Boolean,
    val ago: String,
)
