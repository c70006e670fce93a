/*
 * Holds device rows, a sync line, a Fahrenheit flag and a syncing flag that defaults to false.
 */
package com.solnora.juice.ui

data class DevicesState(val rows: List<DeviceRowState>, val syncLine: String, val fahrenheit: Boolean, val syncing: Boolean = false)
