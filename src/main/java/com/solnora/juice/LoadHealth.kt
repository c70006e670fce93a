/*
 * Loads the health state for a device name.
 */
package com.solnora.juice

import com.solnora.juice.data.BatteryReader
import com.solnora.juice.ui.Vm
import androidx.compose.runtime.State
import com.solnora.juice.data.Prefs

suspend fun MainActivity.loadHealth(prefs: State<Prefs>) =
    Vm.health(g, prefs.value.deviceName.ifBlank { BatteryReader.deviceName(this) })
