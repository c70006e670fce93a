package com.solnora.juice.data

/** One recorded run from [start] to [end]. */
data class Run(
    val start: Long,
    val end: Long,
    val startPct: Int,
    val endPct: Int,
    val screenOnMin: Int,
    val screenOffMin: Int,
    val drainOn: Double?,
    val drainOff: Double?,
    val deepSleep: Int?,
    val usedMah: Int?,
    val maxTempDeci: Int?,
    val weakSignalMin: Int,
    val signalMin: Int,
    val endKnown: Boolean,
    val catchUp: Boolean,
    val extra: String,
)
