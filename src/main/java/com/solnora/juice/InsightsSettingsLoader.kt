/*
 * Loads the insights settings state, and any exception becomes a null result.
 */
package com.solnora.juice

import com.solnora.juice.ui.InsightsSettingsState
import com.solnora.juice.ui.InsightsVm

suspend fun MainActivity.loadInsightsSettings(): InsightsSettingsState? = runCatching { InsightsVm.insightsSettings(this, g) }.getOrNull()
