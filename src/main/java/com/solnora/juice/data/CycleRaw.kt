package com.solnora.juice.data

/**
 * Raw values from each source, each null when absent; none is picked here.
 */
data class CycleRaw(
    val android: Int? = null,        // EXTRA_CYCLE_COUNT
    val makerExtra: Int? = null,     // maker's battery extras
    val makerFile: Int? = null,      // maker's sysfs node
)
