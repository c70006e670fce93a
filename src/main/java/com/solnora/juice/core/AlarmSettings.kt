/*
 * Holds the per-alert switches and thresholds that AlarmEngine.evaluate reads; every alert is on
 * by default except full-charge.
 */
package com.solnora.juice.core

data class AlarmSettings(
    val limitOn: Boolean = true,  val limitPct: Int = 80,
    val lowOn: Boolean = true,    val lowPct: Int = 15,
    val hotOn: Boolean = true,    val hotC: Double = 40.0,
    val fullOn: Boolean = false,
    val watchLowOn: Boolean = true, val watchLowPct: Int = 15,
    val otherLowOn: Boolean = true, val otherLowPct: Int = 15,
)
