package com.solnora.juice

import com.solnora.juice.ui.InsightsVm
import com.solnora.juice.ui.RunDetailState

/** Loads the detail of the run that started at [start]; null if loading fails. */
suspend fun MainActivity.runLoad(start: Long): RunDetailState? = runCatching { InsightsVm.run(this, g, start) }.getOrNull()
