package com.solnora.juice.ui

/**
 * Everything the Sessions detail renders: the [start]..[end] span, its labels, the level,
 * temperature and power series, [stats] and a [note].
 */
data class SessionDetail(
    val start: Long,
    val end: Long,
    val title: String,
    val sub: String,
    val pct: List<Pt>,
    val temp: List<Pt>,
    val power: List<Pt>,
    val stats: List<Pair<String, String>>,
    val note: String,
)
