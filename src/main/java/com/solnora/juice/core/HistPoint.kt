/*
 * Holds one serializable record of a Long, two Ints and a Boolean.
 */
package com.solnora.juice.core

import kotlinx.serialization.Serializable

/**
 * Property names become keys when encoded as JSON.
 */
@Serializable
data class HistPoint(
    val m: Long,
    val pct: Int,
    val tDeci: Int,
    val ch: Boolean,
)
