package com.solnora.juice.ui

import com.solnora.juice.core.Temp

/** The single "now" snapshot the NOW screen renders. */
data class NowState(
    val pct: Int,
    val plugged: Boolean,
    val stateText: String,
    val estimateLine: String,
    val sinceLine: String?,
    val tempC: Double?,
    val tempSeries: List<Float>,
    val trend: Temp.Trend,
    val thermalLine: String,
    val thermalOk: Boolean,
    val throttleText: String,
    val ma: Int?,
    val watts: Double?,
    val volts: Double?,
    val fahrenheit: Boolean,
    val healthLine: String?,
    val healthPct: Int?,
    val openSec: Int,
)
