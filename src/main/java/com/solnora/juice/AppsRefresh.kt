/*
 * Marks the apps state loading, loads it on the IO dispatcher, then replaces it.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnora.juice.ui.AppsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshApps(
    state: MutableState<AppsState>,
    range: MutableIntState,
    activity: MainActivity,
) {
    // Copying keeps the previous entries visible while loading.
    state.value = state.value.copy(range = range.intValue, loading = true)
    val loaded = withContext(Dispatchers.IO) { loadApps(activity, range) }
    // The whole state is replaced with whatever the loader returned, fallback included.
    state.value = loaded
}
