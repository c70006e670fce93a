package com.solnora.juice

import com.solnora.juice.ui.InsightsVm
import com.solnora.juice.ui.ReportsState

/** Loads the reports; null if loading fails. */
suspend fun MainActivity.reportsLoad(): ReportsState? = runCatching { InsightsVm.reports(this, g) }.getOrNull()
