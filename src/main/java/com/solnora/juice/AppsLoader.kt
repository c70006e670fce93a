/*
 * Loads the apps state for the selected range and never throws.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableIntState
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.ui.AppsState
import com.solnora.juice.ui.Vm

internal suspend fun loadApps(activity: MainActivity, range: MutableIntState): AppsState =
    runCatching {
        Vm.apps(activity, activity.g, range.intValue)
    }.getOrElse { AppsState(range.intValue, AppUsage.hasAccess(activity), emptyList()) }
