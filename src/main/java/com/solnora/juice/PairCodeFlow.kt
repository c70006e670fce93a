/*
 * Joins a sync group from a typed invite code; on success it marks joined, waits 800 ms, then
 * resets the navigation stack to tab 3.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableState
import com.solnora.juice.sync.SyncManager
import com.solnora.juice.ui.Route
import kotlinx.coroutines.delay

// — pairing: join with a typed invite code —

suspend fun MainActivity.pairCodeFlow(text: String, joined: MutableState<Boolean>, err: MutableState<String?>, busy: MutableState<Boolean>) {
    // On failure the reason goes to err and busy clears, leaving joined and the stack unchanged.
    when (val r = g.sync.joinWithCode(text)) {
        is SyncManager.JoinResult.Ok -> { joined.value = true; delay(800); stack.clear(); stack.add(Route.Tab(3)); busy.value = false }
        is SyncManager.JoinResult.Failed -> { err.value = r.why; busy.value = false }
    }
}
