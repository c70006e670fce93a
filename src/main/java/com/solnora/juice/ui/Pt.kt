/*
 * Holds one timestamped float value with its display text.
 */
package com.solnora.juice.ui

data class Pt(val t: Long, val v: Float, val text: String)
