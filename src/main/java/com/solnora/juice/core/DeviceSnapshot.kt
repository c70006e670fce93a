/*
 * Holds one device's battery reading as a serializable value, with optional fields defaulting to
 * null or empty so partial readings still construct; the companion supplies the kind strings that
 * isWatch compares against.
 */
package com.solnora.juice.core

import kotlinx.serialization.Serializable

/** One device's battery state at a moment. */
@Serializable
data class DeviceSnapshot(
    val id: String,
    val name: String,
    val kind: String = KIND_PHONE,     // KIND_PHONE / KIND_TABLET / KIND_WATCH
    val model: String = "",
    val pct: Int,
    val charging: Boolean,
    val plugged: String = "",
    val tempC: Double? = null,
    val ma: Int? = null,
    val mv: Int? = null,
    val estMin: Int? = null,
    val healthPct: Int? = null,
    val updated: Long,
    val hist: List<HistPoint> = emptyList(),
    val healthCode: Int? = null,
    val cycles: Int? = null,
    val designMah: Int? = null,
) {
    /**
     * True only when kind is exactly the lowercase string "watch"; any other or unrecognised kind
     * counts as not a watch.
     */
    val isWatch: Boolean get() = kind == KIND_WATCH

    companion object {
        const val KIND_PHONE = "phone"
        const val KIND_TABLET = "tablet"
        const val KIND_WATCH = "watch"
        /** Maximum number of history points. */
        const val MAX_HIST = 96
    }
}
