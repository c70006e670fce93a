/*
 * Marks the background state loading for the current range, loads it on the IO dispatcher, then
 * replaces it.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnora.juice.ui.BackgroundState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshBackground(
    state: MutableState<BackgroundState>,
    range: MutableIntState,
    activity: MainActivity,
) {
    // Copying keeps earlier rows visible until the load finishes.
    state.value = state.value.copy(range = range.intValue, loading = true)
    val loaded = withContext(Dispatchers.IO) { loadBackground(activity, range) }
    state.value = loaded
}
