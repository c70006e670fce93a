package com.solnora.juice.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

// A ScrollState whose position is kept with rememberSaveable and restored once
// the content is tall enough to reach it.

private const val RESTORE_WAIT_MS = 2500L

@Composable
fun rememberKeptScroll(): ScrollState {
    var kept by rememberSaveable { initialScroll() }
    val state = rememberScrollState(kept)

    LaunchedEffect(state) {
        // Read once, before the collector below starts overwriting kept.
        val target = kept
        if (target > 0) {
            // Wait until the content can scroll as far as the saved position,
            // or the user starts scrolling, or the timeout runs out.
            withTimeoutOrNull(RESTORE_WAIT_MS) {
                snapshotFlow { isTargetReachable(state, target) }.first { it }
            }
            // Also runs after a timeout, restoring as far as possible. It is skipped while the
            // user scrolls.
            if (!state.isScrollInProgress && state.maxValue != Int.MAX_VALUE) {
                // Clamp to what the content allows now.
                val safeTarget = minOf(target, state.maxValue)
                // scrollBy takes a delta. Target 800, max 500 and value 200 scroll by 300, to 500.
                state.scrollBy((safeTarget - state.value).toFloat())
            }
        }
        // Only start saving positions after the restore, so the initial 0 does
        // not overwrite the saved one.
        snapshotFlow { getScrollValue(state) }.collect { kept = it }
    }

    return state
}

/** A kept position starts at the top. */
fun initialScroll(): MutableIntState = mutableIntStateOf(0)

/** True once the user scrolls or the content can scroll as far as [target]. */
fun isTargetReachable(state: ScrollState, target: Int): Boolean =
    if (state.isScrollInProgress) {
        true
    } else {
        val max = state.maxValue
        // maxValue is Int.MAX_VALUE until the content is measured, so that must
        // not count as tall enough.
        target <= max && max < Int.MAX_VALUE
    }

fun getScrollValue(state: ScrollState): Int = state.value
