/*
 * Loads one package's app detail, returning null if loading throws.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableIntState
import com.solnora.juice.ui.Details
import com.solnora.juice.ui.Vm

internal suspend fun loadAppDetail(activity: MainActivity, pkg: String, range: MutableIntState): Details.AppDetail? =
    runCatching {
        // The range is read once, when the call starts.
        Vm.appDetail(activity, activity.g, pkg, range.intValue)
    }.getOrNull()
