/*
 * Holds one row's data: title, subtitle, a now flag, and a start that defaults to 0L.
 */
package com.solnora.juice.ui

data class SessionRow(val title: String, val subtitle: String, val now: Boolean, val start: Long = 0L)
