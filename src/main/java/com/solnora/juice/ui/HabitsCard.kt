/*
 * Holds a habit score, its word, number-paired reasons and a charge count.
 */
package com.solnora.juice.ui

data class HabitsCard(val score: Int, val word: String, val reasons: List<Pair<String, Int>>, val charges: Int)
