/*
 * Joins a sync group from a scanned QR, using its group id when present and its invite code
 * otherwise, then clears busy and, if joined, resets navigation to tab 3 after 800 ms.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableState
import com.solnora.juice.core.Pairing
import com.solnora.juice.sync.SyncManager
import com.solnora.juice.ui.Route
import kotlinx.coroutines.delay

// — pairing: join from a scanned QR (group id wins over invite code) —

suspend fun MainActivity.pairJoinFlow(q: Pairing.Qr, joined: MutableState<Boolean>, err: MutableState<String?>, busy: MutableState<Boolean>) {
    val groupId = q.groupId
    val code = q.code
    // If the QR carries neither value, nothing is joined, err stays as it was and no navigation
    // happens.
    when {
        groupId != null -> { g.sync.joinGroup(groupId); joined.value = true; err.value = null }
        code != null -> when (val r = g.sync.joinWithCode(code)) { is SyncManager.JoinResult.Ok -> { joined.value = true; err.value = null }; is SyncManager.JoinResult.Failed -> err.value = r.why }
    }
    busy.value = false
    if (!joined.value) return
    delay(800)
    stack.clear(); stack.add(Route.Tab(3))
}
