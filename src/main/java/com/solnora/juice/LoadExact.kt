/*
 * Builds an ExactState from this activity and g, and turns any failure into null.
 */
package com.solnora.juice

import com.solnora.juice.ui.ExactState
import com.solnora.juice.ui.InsightsVm

suspend fun MainActivity.loadExact(): ExactState? = runCatching { InsightsVm.exact(this, g) }.getOrNull()
