package com.solnora.juice.data

import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager

import com.solnora.juice.core.ChargeSpeed

object ChargeWords {
    /** The charge state in words. [r] is the reading; [liveWatts] overrides its measured watts
     *  when given (null falls back); [probeW] is passed on to [speed]. */
    fun state(r: Reading, liveWatts: Double? = null, probeW: Double? = null): String = when {
        // The first match wins, so a full battery that also reports not charging reads "Fully
        // charged".
        r.isPlugged && r.isFull -> "Fully charged"
        r.isPlugged && r.status == BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Plugged in, not charging"
        // Wireless is checked before the speed branch, so wireless charging never gets a speed
        // label.
        r.isPlugged && r.plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS -> "Wireless charging"
        r.isPlugged -> speed(r, liveWatts, probeW).name
        else -> "On battery"
    }

    /** The charge-speed label from the brand, the charger's negotiated watts, the live watts and [probeW]. */
    fun speed(r: Reading, liveWatts: Double?, probeW: Double?): ChargeSpeed.Label {
        val brand = ChargeSpeed.brand(Build.MANUFACTURER)
        // Negotiated limit from the maximum charging current and voltage.
        val pd = ChargeSpeed.chargerWatts(r.maxChargeUa, r.maxChargeUv)
        // Given live watts win; otherwise the reading's own watts, if positive.
        val headline = liveWatts ?: r.watts?.takeIf { it > 0 }
        return ChargeSpeed.label(brand, pd, headline, probeW)
    }

    /** Battery health code → word. */
    fun health(h: Int): String = when (h) {
        BatteryManager.BATTERY_HEALTH_GOOD -> "Good"
        BatteryManager.BATTERY_HEALTH_OVERHEAT -> "Overheating"
        BatteryManager.BATTERY_HEALTH_DEAD -> "Worn out"
        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "Over voltage"
        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "Fault"
        BatteryManager.BATTERY_HEALTH_COLD -> "Too cold"
        else -> "Unknown"
    }

    /** System thermal status (API 29+) → word. */
    fun thermal(status: Int?): String = when (status) {
        // Null when the status could not be read.
        null -> "Not reported"
        PowerManager.THERMAL_STATUS_NONE -> "none"
        PowerManager.THERMAL_STATUS_LIGHT -> "light"
        PowerManager.THERMAL_STATUS_MODERATE -> "moderate"
        PowerManager.THERMAL_STATUS_SEVERE -> "severe"
        PowerManager.THERMAL_STATUS_CRITICAL -> "critical"
        PowerManager.THERMAL_STATUS_EMERGENCY -> "emergency"
        PowerManager.THERMAL_STATUS_SHUTDOWN -> "shutdown"
        else -> "unknown"
    }

}
