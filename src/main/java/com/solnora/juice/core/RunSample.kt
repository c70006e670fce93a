package com.solnora.juice.core

/**
 * Only t, pct, plugged and screenOn are required; the others default.
 */
data class RunSample(
    val t: Long,
    val pct: Int,
    val plugged: Boolean,
    val screenOn: Boolean,
    // Optional readings; null when not available.
    val uptime: Long = 0L,
    val elapsed: Long = 0L,
    val counter: Long? = null,
    val ma: Int? = null,
    val tempDeci: Int? = null,   // °C ×10
    val sig: Int? = null,
)
