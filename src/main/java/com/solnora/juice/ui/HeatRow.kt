/*
 * Holds one row's title and subtitle text, plus a pkg that may be null.
 */
package com.solnora.juice.ui

data class HeatRow(
    val title: String,
    val sub: String,
    val pkg: String?,
)
