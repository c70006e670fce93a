/*
 * Holds left and right strings, rows of three strings, a list of string pairs for each side, and a
 * note.
 */
package com.solnora.juice.ui

data class CompareState(
    val left: String,
    val right: String,
    val rows: List<Triple<String, String, String>>,
    val appsLeft: List<Pair<String, String>>,
    val appsRight: List<Pair<String, String>>,
    val note: String,
)
