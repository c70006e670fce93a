/*
 * Holds one battery sample and derives plug, charging, full and power state from its own raw
 * fields, with watts computed by Power.watts from ma and mv.
 */
package com.solnora.juice.data

import android.os.BatteryManager
import com.solnora.juice.core.Power

/** A battery sample. */
data class Reading(
    val t: Long,
    val pct: Int,
    val status: Int,
    val plugged: Int,
    val health: Int,
    val tempC: Double?,
    val mv: Int?,
    val ma: Int?,
    val counter: Long?,
    val cycleRaw: CycleRaw?,
    val screenOn: Boolean,
    val thermal: Int?,
    val headroom: Float?,
    val androidFullMs: Long?,
    val uptime: Long,
    val elapsed: Long,
    // Stable per-device facts; null when they were not captured.
    val technology: String? = null,
    val maxChargeUa: Int? = null,
    val maxChargeUv: Int? = null
) {
    val watts: Double? get() = Power.watts(ma, mv)
    val isPlugged get() = plugged != 0
    /**
     * Charging when the status says so, or when plugged, ma is above 50 and the status is not
     * full; a null ma counts as 0, so it never qualifies.
     */
    val isCharging get() = status == BatteryManager.BATTERY_STATUS_CHARGING ||
        (isPlugged && (ma ?: 0) > 50 && status != BatteryManager.BATTERY_STATUS_FULL)
    /**
     * Plugged at 100 counts as full even without a full status.
     */
    val isFull get() = status == BatteryManager.BATTERY_STATUS_FULL || (isPlugged && pct >= 100)
    /**
     * Unplugged (0) or any unlisted value gives an empty name.
     */
    val pluggedName get() = when (plugged) {
        BatteryManager.BATTERY_PLUGGED_AC -> "ac"
        BatteryManager.BATTERY_PLUGGED_USB -> "usb"
        BatteryManager.BATTERY_PLUGGED_WIRELESS -> "wireless"
        8 -> "dock" // BATTERY_PLUGGED_DOCK
        else -> ""
    }
}
