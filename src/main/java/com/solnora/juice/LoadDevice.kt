/*
 * Loads one device's state for the current range, and lets failures propagate.
 */
package com.solnora.juice

import com.solnora.juice.ui.Vm
import androidx.compose.runtime.MutableState

suspend fun MainActivity.loadDevice(id: String, range: MutableState<Int>) = Vm.device(g, id, range.value)
