package com.solnora.juice.core

// One battery observation.
//
// Stores these clocks:
//  - t       : wall clock (ms)
//  - uptime  : time since boot, without deep sleep
//  - elapsed : total time since boot, including deep sleep
data class UsageSample(
    val t: Long,
    val pct: Int,
    val charging: Boolean,
    val screenOn: Boolean,
    val uptime: Long,
    val elapsed: Long,
)
