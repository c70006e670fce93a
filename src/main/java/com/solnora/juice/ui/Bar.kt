/*
 * Immutable bar spanning start to end, with nullable v, text and axis.
 */
package com.solnora.juice.ui

data class Bar(val start: Long, val end: Long, val v: Float?, val text: String, val axis: String)
