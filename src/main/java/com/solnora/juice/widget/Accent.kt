package com.solnora.juice.widget

/** Named accent: primary and track colors, each in an L and a D variant. */
data class Accent(val name: String, val primaryL: Long, val trackL: Long, val primaryD: Long, val trackD: Long)
