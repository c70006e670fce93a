package com.solnora.juice.core

/**
 * One observed charge span, with the battery percent and charge counter at its start and end.
 */
data class ChargeSession(
    val start: Long,
    val end: Long,
    val startPct: Int,
    val endPct: Int,
    val startCounter: Long?,
    val endCounter: Long?,
)
