package com.solnora.juice.ui

/** Orders pairs by the number formed from the digits of their second value, largest first. */
class TaggedDigitsDescending : Comparator<Pair<*, String>> {
    override fun compare(a: Pair<*, String>, b: Pair<*, String>): Int {
        // Digits are joined, so "a1b2" gives 12; none, or beyond Int range, gives 0.
        val an = a.second.filter { it.isDigit() }.toIntOrNull() ?: 0
        val bn = b.second.filter { it.isDigit() }.toIntOrNull() ?: 0
        return bn.compareTo(an)
    }
}
