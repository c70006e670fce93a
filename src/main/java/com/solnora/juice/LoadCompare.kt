/*
 * Builds a CompareState for a and b, and turns any thrown failure into null.
 */
package com.solnora.juice

import com.solnora.juice.ui.CompareState
import com.solnora.juice.ui.InsightsVm

suspend fun MainActivity.loadCompare(a: Long, b: Long): CompareState? = runCatching { InsightsVm.compare(g, a, b) }.getOrNull()
