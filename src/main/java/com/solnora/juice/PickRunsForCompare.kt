package com.solnora.juice

import com.solnora.juice.ui.InsightsVm
import com.solnora.juice.ui.RunsState

// Leaves out the run being compared and the run still in progress; null if loading fails.
suspend fun MainActivity.pickRunsForCompare(start: Long): RunsState? = runCatching {
    val r = InsightsVm.runs(g)
    // Other fields of the loaded state carry over unchanged.
    r.copy(r.rows.filter { it.start != start && !it.now }, "Pick the run to compare with.")
}.getOrNull()
