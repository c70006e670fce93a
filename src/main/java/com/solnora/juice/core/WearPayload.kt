/*
 * Serializable bundle of device snapshots and settings; fields with defaults may be absent when
 * decoding.
 */
package com.solnora.juice.core

import kotlinx.serialization.Serializable

@Serializable
data class WearPayload(
    val devices: List<DeviceSnapshot>,
    val fahrenheit: Boolean = true,
    val phoneAlertPct: Int = 15,
    val phoneAlertOn: Boolean = true,
    val sentAt: Long = 0,
)
