/*
 * Runs one sync refresh and the recorder's forceWear, then clears syncing.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableState

suspend fun MainActivity.rootSyncRefresh(syncing: MutableState<Boolean>) {
    g.sync.refreshOnce(); g.recorder.forceWear(); syncing.value = false
}
