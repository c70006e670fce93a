/*
 * Pairs a list of ChangeRow entries with one note string.
 */
package com.solnora.juice.ui

data class ChangesState(val rows: List<ChangeRow>, val note: String)
