package com.solnora.juice.core

/**
 * tempC may be null; full is false unless given.
 */
data class SelfState(
    val pct: Int,
    val charging: Boolean,
    val plugged: Boolean,
    val tempC: Double?,
    // Whether the battery is full.
    val full: Boolean = false,
)
