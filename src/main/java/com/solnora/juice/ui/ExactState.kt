/*
 * Keeps four permission flags, command text and health pairs, and derives from the flags whether
 * data can be read and which permission names are missing.
 */
package com.solnora.juice.ui

data class ExactState(
    val dump: Boolean,
    val stats: Boolean,
    val command: String,
    val lastLine: String?,
    val health: List<Pair<String, String>>,
    val testing: Boolean = false,
    val phoneCommand: String = "",
    val details: String = "",
    val usage: Boolean = false,
    val users: Boolean = false,
) {
    /**
     * Requires only dump, stats and usage; users does not gate reading.
     */
    val canRead: Boolean get() = dump && stats && usage
    /**
     * Names appear in flag order, one for each false flag.
     */
    val missing: List<String>
        get() = listOfNotNull(
            "DUMP".takeIf { !dump },
            "BATTERY_STATS".takeIf { !stats },
            "PACKAGE_USAGE_STATS".takeIf { !usage },
            "INTERACT_ACROSS_USERS".takeIf { !users },
        )

    /**
     * Stricter than canRead because it also needs users.
     */
    val on: Boolean get() = dump && stats && usage && users
}
