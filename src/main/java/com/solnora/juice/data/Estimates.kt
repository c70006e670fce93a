package com.solnora.juice.data

// Time estimates in minutes; null = unknown.
data class Estimates(
    val toTargetMin: Int?,   // minutes until the charge target
    val toFullMin: Int?,     // minutes until 100%
    val toEmptyMin: Int?,    // minutes until 0%
    val fromAndroid: Boolean // whether the estimate came from Android
)
