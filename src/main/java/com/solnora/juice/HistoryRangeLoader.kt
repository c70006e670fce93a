/*
 * Reads the selected range once and passes it to Vm.history without catching errors.
 */
package com.solnora.juice

import androidx.compose.runtime.State
import com.solnora.juice.ui.Vm

suspend fun MainActivity.loadHistoryRange(top: String, range: State<Int>) =
    Vm.history(g, range.value, top)
