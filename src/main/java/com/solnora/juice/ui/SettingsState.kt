/*
 * Holds one immutable snapshot of the settings screen's values, permission states and status text;
 * as a data class it compares by value, and copy builds changed snapshots.
 */
package com.solnora.juice.ui

/**
 * Every field before nowBar must be passed; the last six have defaults, so callers may omit them,
 * which leaves pillOthers on, pillRings off and the Now Bar status line empty.
 */
data class SettingsState(
    val fahrenheit: Boolean, val liveNotif: Boolean,
    val openSec: Int, val bgSec: Int,
    // sync: enabled flag + a status line
    val sync: Boolean, val syncLine: String, val watchLine: String,
    val notifOk: Boolean,
    val usageOk: Boolean,
    val backgroundOk: Boolean,
    val designMah: Int?, val designFromAndroid: Boolean,
    val deviceName: String,
    val version: String,
    // Now Bar. Default ON.
    val nowBar: Boolean = true,
    val nowBarLine: String = "",
    val nowBarBlocked: Boolean = false,
    val nowBarSamsungHint: Boolean = false,
    // Floating overlay pills.
    val pillOthers: Boolean = true,
    val pillRings: Boolean = false,
)
