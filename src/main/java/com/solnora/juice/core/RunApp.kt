package com.solnora.juice.core

import kotlinx.serialization.Serializable

/**
 * Per-app figures stored with a run.
 */
@Serializable
data class RunApp(
    val pkg: String,
    val label: String,
    val fgMin: Int = 0,
    val bgMin: Int = 0,
    val estPct: Double? = null,
    val mah: Double? = null,
    val wakeMin: Double? = null,
    val wakeups: Int? = null,
    val bgKb: Long? = null,
)
