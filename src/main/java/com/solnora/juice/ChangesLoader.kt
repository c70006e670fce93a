/*
 * Loads the changes state without a range, yielding null if loading throws.
 */
package com.solnora.juice

import com.solnora.juice.ui.ChangesState
import com.solnora.juice.ui.InsightsVm

internal suspend fun loadChanges(activity: MainActivity): ChangesState? =
    runCatching { InsightsVm.changes(activity, activity.g) }.getOrNull()
