package com.solnora.juice.ui

/** Applies [thenByDescending] first, then breaks ties by the value in [data], largest first. */
class BackgroundThenCountDescending(
    private val thenByDescending: Comparator<String>,
    private val data: Map<String, Long>,
) : Comparator<String> {
    /**
     * Consults data only when thenByDescending ties; absent keys count as 0, larger first.
     */
    override fun compare(o1: String, o2: String): Int =
        thenByDescending.compare(o1, o2).takeIf { it != 0 } ?: data[o2].let { (it ?: 0L).compareTo(data[o1] ?: 0L) }
}
