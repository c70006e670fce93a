package com.solnora.juice.ui

/** One label/value line in a detail page's spec group, with an optional [key]. */
data class DetailRow(val label: String, val value: String, val key: Long? = null)
