/*
 * Loads the DetailState for a metric over the range value held in the MutableState.
 */
package com.solnora.juice

import com.solnora.juice.ui.DetailState
import com.solnora.juice.ui.Metric
import com.solnora.juice.ui.Vm
import androidx.compose.runtime.MutableState

/**
 * The range value is read once per call, and any exception gives null.
 */
internal suspend fun MainActivity.loadDetail(metric: Metric, range: MutableState<Int>): DetailState? =
    runCatching { Vm.detail(g, metric, range.value) }.getOrNull()
