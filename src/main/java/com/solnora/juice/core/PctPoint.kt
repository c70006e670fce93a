package com.solnora.juice.core

/** A (timestamp, battery%) point. */
data class PctPoint(val t: Long, val pct: Double)
