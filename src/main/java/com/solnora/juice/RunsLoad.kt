package com.solnora.juice

import com.solnora.juice.ui.InsightsVm
import com.solnora.juice.ui.RunsState

/** Loads the run list; null if loading fails. */
suspend fun MainActivity.runsLoad(): RunsState? = runCatching { InsightsVm.runs(g) }.getOrNull()
