/*
 * Fetches health extras for the activity, turning any thrown failure into null.
 */
package com.solnora.juice

import com.solnora.juice.ui.HealthExtras
import com.solnora.juice.ui.InsightsVm

suspend fun MainActivity.loadHealthExtras(): HealthExtras? =
    runCatching { InsightsVm.healthExtras(this, g) }.getOrNull()
