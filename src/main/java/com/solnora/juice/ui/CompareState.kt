package com.solnora.juice.ui

import model.Measured
import model.Tagged

/**
 * Nothing is checked on construction, so rows, appsLeft and appsRight may differ in size.
 */
data class CompareState(
    val left: String,
    val right: String,
    val rows: List<Measured>,
    val appsLeft: List<Tagged>,
    val appsRight: List<Tagged>,
    val note: String,
)
