/*
 * One notification from AlarmEngine; key is the fired-set entry that stops repeats.
 */
package com.solnora.juice.core

data class Alert(
    val kind: AlertKind,
    val key: String,          // dedupe/stable id, e.g. "watch:<deviceId>"
    val deviceName: String? = null,
    val pct: Int? = null,
    val tempC: Double? = null,
)
