/*
 * Loads charger state, yielding null if loading throws; only activity.g is passed.
 */
package com.solnora.juice

import com.solnora.juice.ui.ChargersState
import com.solnora.juice.ui.InsightsVm

internal suspend fun loadChargers(activity: MainActivity): ChargersState? =
    runCatching { InsightsVm.chargers(activity.g) }.getOrNull()
