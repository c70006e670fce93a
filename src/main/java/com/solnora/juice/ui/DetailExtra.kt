package com.solnora.juice.ui

import com.solnora.juice.data.CycleCount

/**
 * Page-specific data some pages show beyond the common chart + rows. Every field is optional and defaults
 * to `null`, so a new stat is one field with a default.
 */
data class DetailExtra(
    /** Current charge percentage. */
    val pct: Int? = null,
    /** Time-to-full/empty line. */
    val estimateLine: String? = null,
    /** Cycle count reported by Android. */
    val androidCycles: Int? = null,
    /** Live battery status word. */
    val statusWord: String? = null,
    /** App-tracked cycle counts. */
    val cycles: CycleCount? = null,
    /** Spec line for the page's spec group, or `null` when there is none. */
    val specLine: String? = null,
    /** Design capacity in mAh, or `null`. */
    val designMah: Double? = null,
    /** Note shown with the design capacity, or `null`. */
    val designNote: String? = null,
    /** Android state-of-health percentage, or `null`. */
    val androidSoh: Int? = null,
    /** Fuel-gauge snapshot capacity in mAh, or `null`. */
    val snapshotMah: Double? = null,
)
