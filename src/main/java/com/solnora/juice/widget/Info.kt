package com.solnora.juice.widget

/** A label/value row drawn in [color]. [bolt] flags a charge bolt; [short] is a shorter text,
 *  [value] by default. */
data class Info(
    val label: String,
    val value: String,
    val color: SizePair,
    val bolt: Boolean = false,
    val short: String = value,
)
