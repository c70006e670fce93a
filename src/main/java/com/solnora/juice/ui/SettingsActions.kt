package com.solnora.juice.ui

/**
 * Callbacks used by the Settings screen, carried as one value instead of a
 * parameter apiece. The trailing callbacks default to no-ops.
 */
internal data class SettingsActions(
    val back: Y4.a_2,
    val fahrenheit: Y4.c_2,
    val liveNotif: Y4.c_2,
    val speed: Y4.e_2,
    val sync: Y4.c_2,
    val openDevices: Y4.a_2,
    val openWatch: Y4.a_2,
    val notifPerm: Y4.a_2,
    val usagePerm: Y4.a_2,
    val backgroundPerm: Y4.a_2,
    val widgets: Y4.a_2,
    val export: Y4.a_2,
    val design: Y4.c_2,
    val rename: Y4.c_2,
    val leave: Y4.a_2,
    val diagnostics: Y4.a_2 = Y4.a_2 {},
    val nowBar: Y4.c_2 = Y4.c_2 { _ -> },
    val nowBarAllow: Y4.a_2 = Y4.a_2 {},
    val nowBarSamsung: Y4.a_2 = Y4.a_2 {},
    val pillOthers: Y4.c_2 = Y4.c_2 { _ -> },
    val pillRings: Y4.c_2 = Y4.c_2 { _ -> },
    val insights: Y4.a_2 = Y4.a_2 {},
)
