package com.solnora.juice.data

/**
 * A battery cycle count, where it came from, and how it is presented.
 */
data class CycleCount(
    val source: Source,
    val value: Double?,        // the count itself
    val text: String?,         // preformatted for display
    val label: String,
    val how: String,
    val tag: String,
) {
    /**
     * ANDROID and MAKER make fromPhone true. In nowText only value 1.0 takes "cycle"; 1.5 gives
     * "cycles".
     */
    enum class Source {
        ANDROID,    // EXTRA_CYCLE_COUNT — the OS's own count
        MAKER,      // the maker's battery extras or sysfs node
        JUICE,      // counted by this app
        NONE,
    }

    /** True when the count came from the phone itself. */
    val fromPhone: Boolean get() = source == Source.ANDROID || source == Source.MAKER

    /** The count with its "cycle"/"cycles" word; null when there is no count to show. */
    val nowText: String? get() = text?.let { "$it cycle${if (value == 1.0) "" else "s"}" +
        if (source == Source.JUICE) label.substringAfter("Counted by Juice", "") else "" }

    /** The label, with [tail] appended after a middle dot when given. */
    fun healthNote(tail: String?): String =
        label + (tail?.let { " · $it" } ?: "")
}
