package com.solnora.juice.ui

/** Orders package names by their value in [bg], largest first; missing entries count as 0. */
class BackgroundCountDescending(private val bg: Map<String, Long>) : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        // Comparing o2 against o1 puts larger values first; ties give 0.
        val c = (bg[o2] ?: 0L).compareTo(bg[o1] ?: 0L); return if (c != 0) c else 0
    }
}
