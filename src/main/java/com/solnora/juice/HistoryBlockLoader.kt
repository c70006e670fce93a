/*
 * Loads history insights, returning null whenever the underlying call throws.
 */
package com.solnora.juice

import com.solnora.juice.ui.HistoryInsights
import com.solnora.juice.ui.InsightsVm

suspend fun MainActivity.loadHistoryBlock(): HistoryInsights? = runCatching { InsightsVm.historyBlock(this, g) }.getOrNull()
