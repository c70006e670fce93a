package com.solnora.juice.ui

/**
 * cyclesText and designSource are derived only at construction; copy(cycles = …) keeps the old
 * values, so pass them again whenever cycles or designFromAndroid change.
 */
data class HealthState(
    val deviceName: String,
    val healthPct: Int?,
    val healthWord: String,
    val nowMah: Int?,
    val designMah: Int?,
    val designFromAndroid: Boolean,
    val cycles: Int?,
    val cyclesNote: String,
    val statusWord: String,
    val statusNote: String,
    val capacityNote: String,
    val capacityFromSessions: Boolean,
    val hotNote: String,
    val hotWord: String,
    val capacityHistory: List<Pair<Long, Float>>,
    // Defaults to the cycle count as text.
    val cyclesText: String? = cycles?.toString(),
    // "android" when the design capacity was reported by Android.
    val designSource: String? = if (designFromAndroid) "android" else null,
    val designNote: String? = null,
    val healthFromAndroid: Boolean = false,
    val cyclesTag: String? = null,
)
