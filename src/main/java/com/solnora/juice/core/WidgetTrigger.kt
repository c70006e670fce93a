/*
 * Decides when the stats widget needs a refresh by comparing a string key built from each device's
 * id, level and charging state.
 */
package com.solnora.juice.core

/**
 * Pure trigger logic for stats-widget refresh. The key covers device identity, battery level
 * and charging state; no previous key means no change.
 */
object WidgetTrigger {
    /**
     * Stable key for refresh detection, built from identity, battery level and charging state
     * of the devices sorted by id.
     */
    fun key(devices: List<DeviceSnapshot>): String =
        devices.sortedBy { it.id }.joinToString("|") { d ->
            "${d.id}:${d.pct}:${d.charging}"
        }

    /** True only when key changed after a baseline exists; false on first observation. */
    fun changed(previous: String?, devices: List<DeviceSnapshot>): Boolean {
        val k = key(devices)
        // A null previous key means this is the first observation, so it reports false; after
        // that, any change in level, charging state or device set reports true.
        return previous != null && previous != k
    }
}
