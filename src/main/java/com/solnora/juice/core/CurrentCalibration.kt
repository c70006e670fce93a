package com.solnora.juice.core

/**
 * The learned interpretation of `BATTERY_PROPERTY_CURRENT_NOW`.
 *
 * @param unit the learned unit (null = unknown, fall back to the device‑brand guess).
 * @param inverted the learned sign convention: true = negate the reading, false = keep it.
 *   null = not yet learned.
 */
data class CurrentCalibration(
    val unit: CurrentUnit? = null,
    val inverted: Boolean? = null,
    val milliVotes: Int = 0,
    val invertVotes: Int = 0,
    val normalVotes: Int = 0,
)
