/*
 * Holds an interval between two Long instants; its length never goes below zero.
 */
package com.solnora.juice.core

data class Span(val start: Long, val end: Long) {
    /**
     * If end precedes start, as in 500 to 200, this returns 0.
     */
    val ms: Long get() = (end - start).coerceAtLeast(0)
}
