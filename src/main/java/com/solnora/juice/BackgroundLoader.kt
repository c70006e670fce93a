/*
 * Loads background usage for the selected range; if loading throws, returns an empty state
 * instead.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableIntState
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.ui.BackgroundState
import com.solnora.juice.ui.InsightsVm

internal suspend fun loadBackground(activity: MainActivity, range: MutableIntState): BackgroundState =
    runCatching {
        InsightsVm.background(activity, activity.g, range.intValue)
    }.getOrElse {
        // The fallback still reports the range and a live usage-access check.
        BackgroundState(range.intValue, AppUsage.hasAccess(activity), emptyList())
    }
