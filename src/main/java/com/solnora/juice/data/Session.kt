package com.solnora.juice.data

/** A charging session. */
data class Session(
    val start: Long,
    val end: Long,
    val startPct: Int,
    val endPct: Int,
    val startCounter: Long?,
    val endCounter: Long?,
    val maxTempDeci: Int?,
    val maxMw: Int?,
    val plugged: Int,
    val hotMin: Int = 0,
    val minutes: Int = 0,
    val avgMw: Int? = null,
    val chargerKey: String? = null,
    val fullMin: Int = 0,
)
