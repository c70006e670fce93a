package com.solnora.juice.ui

/**
 * Callbacks used by the Settings screen, carried as one value instead of a
 * parameter apiece. The trailing callbacks default to no-ops.
 */
internal data class SettingsActions(
    val back: () -> Unit,
    val fahrenheit: (Boolean) -> Unit,
    val liveNotif: (Boolean) -> Unit,
    val speed: (Int, Int) -> Unit,
    val sync: (Boolean) -> Unit,
    val openDevices: () -> Unit,
    val openWatch: () -> Unit,
    val notifPerm: () -> Unit,
    val usagePerm: () -> Unit,
    val backgroundPerm: () -> Unit,
    val widgets: () -> Unit,
    val export: () -> Unit,
    val import: () -> Unit,
    val design: (Int?) -> Unit,
    val rename: (String) -> Unit,
    val leave: () -> Unit,
    val diagnostics: () -> Unit = { defaultOnExport() },
    val nowBar: (Boolean) -> Unit = { defaultNowBar(it) },
    val nowBarAllow: () -> Unit = { defaultOnImport() },
    val nowBarSamsung: () -> Unit = { defaultOnClear() },
    val pillOthers: (Boolean) -> Unit = { defaultPillOthers(it) },
    val pillRings: (Boolean) -> Unit = { defaultPillRings(it) },
    val insights: () -> Unit = { defaultOnShare() },
) {
    /** The bodies of the no-op defaults above, each doing nothing with what it is given. */
    companion object {
        @JvmStatic fun defaultOnExport(): Any = Unit
        @JvmStatic fun defaultOnImport(): Any = Unit
        @JvmStatic fun defaultOnClear(): Any = Unit
        @JvmStatic fun defaultOnShare(): Any = Unit
        @JvmStatic fun defaultNowBar(on: Boolean): Any = Unit
        @JvmStatic fun defaultPillOthers(on: Boolean): Any = Unit
        @JvmStatic fun defaultPillRings(on: Boolean): Any = Unit
    }
}
