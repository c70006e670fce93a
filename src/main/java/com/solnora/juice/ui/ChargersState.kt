/*
 * Pairs a list of ChargerRow entries with one note string.
 */
package com.solnora.juice.ui

data class ChargersState(val rows: List<ChargerRow>, val note: String)
