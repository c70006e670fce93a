/*
 * Loads the heat state from g, returning null instead of throwing on failure.
 */
package com.solnora.juice

import com.solnora.juice.ui.HeatState
import com.solnora.juice.ui.InsightsVm

suspend fun MainActivity.loadHeatState(): HeatState? = runCatching { InsightsVm.heat(g) }.getOrNull()
