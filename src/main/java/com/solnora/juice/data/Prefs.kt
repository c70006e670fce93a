package com.solnora.juice.data

import com.solnora.juice.core.AlarmSettings

/**
 * Immutable snapshot of the user's settings.
 */
data class Prefs(
    val fahrenheit: Boolean = true,
    val liveNotif: Boolean = true,
    val nowBar: Boolean = true,
    val pillOthers: Boolean = true,
    val pillRings: Boolean = false,

    // Intervals in seconds
    val openSec: Int = 2,
    val bgSec: Int = 60,

    val sync: Boolean = true,
    val alarms: AlarmSettings = AlarmSettings(),
    val insistent: Boolean = true,
    val designMah: Int? = null,
    val deviceId: String = "",
    val groupId: String? = null,
    val deviceName: String = "",

    val mutedHotUntil: Long = 0L,

    val drainAlert: Boolean = true,
    val drainSens: Int = 1,
    val drainOffOnly: Boolean = false,

    val overnightNotif: Boolean = true,
    val weeklyNotif: Boolean = true,

    val earbuds: Boolean = false,
)
