package com.solnora.juice.ui

import com.solnora.juice.core.DeviceSnapshot

/**
 * Health and charge rows default to empty and historyNote to null, so callers may leave them out.
 */
data class DeviceDetailState(
    /* The device's snapshot. */
    val d: DeviceSnapshot,
    /* This is this phone. */
    val self: Boolean,
    val lineState: String,
    val synced: String,
    /* Selected chart range. */
    val range: Int,
    val points: List<ChartPoint>,
    val from: Long,
    val to: Long,
    /* Degrees F vs C. */
    val fahrenheit: Boolean,
    val healthLine: String?,
    /* Alert line, and whether that alert is on. */
    val alertLine: String,
    val alertOn: Boolean,
    /* This device's health rows. */
    val healthRows: List<HealthRow> = emptyList(),
    /* This device's charge rows. */
    val chargeRows: List<DetailRow> = emptyList(),
    /* History span note; null when there is none. */
    val historyNote: String? = null,
)
