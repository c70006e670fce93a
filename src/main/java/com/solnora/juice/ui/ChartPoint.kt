/*
 * One chart sample: time t, pct, nullable tempC, charging flag and nullable screenOn.
 */
package com.solnora.juice.ui

data class ChartPoint(
    val t: Long,
    val pct: Float,
    val tempC: Float?,
    val charging: Boolean,
    val screenOn: Boolean?,
)
