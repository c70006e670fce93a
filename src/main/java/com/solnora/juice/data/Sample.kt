package com.solnora.juice.data

/**
 * One battery reading.
 */
data class Sample(
    val t: Long,
    val pct: Int,
    val ma: Int?,
    val mv: Int?,
    val tempDeci: Int?,
    val plugged: Int,
    val status: Int,
    val screenOn: Boolean,
    val counter: Long?,
    val uptime: Long,
    val elapsed: Long,
    val sig: Int? = null,
)
