/*
 * Plain value holder for a label, an optional Float and two strings.
 */
package com.solnora.juice.ui

/**
 * pct is nullable, so any reader must handle a missing value.
 */
data class MonthBar(val label: String, val pct: Float?, val value: String, val sure: String)
