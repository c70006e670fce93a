/*
 * Takes an Exact snapshot and records whether one exists, how many apps it lists and the current
 * time.
 */
package com.solnora.juice

import com.solnora.juice.insights.Exact
import androidx.compose.runtime.MutableState

suspend fun MainActivity.noteExact(tick: MutableState<Int>) {
    val snapshot = Exact.snapshot(this)
    val has = snapshot != null
    // With no snapshot, the app count recorded is zero.
    Exact.noteResult(this, has, snapshot?.apps?.size ?: 0, System.currentTimeMillis())
    tick.value = tick.value + 1
}
