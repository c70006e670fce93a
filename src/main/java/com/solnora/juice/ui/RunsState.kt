package com.solnora.juice.ui

/** Everything the runs screen shows: its rows plus a header. */
data class RunsState(val rows: List<RunRow>, val header: String)
