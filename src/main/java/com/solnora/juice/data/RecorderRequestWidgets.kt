package com.solnora.juice.data

import kotlinx.coroutines.delay

/**
 * Waits out the rest of the one-minute interval, then refreshes the widgets.
 */
internal suspend fun Recorder.requestWidgetsAfter(since: Long) {
    // For example, since 45_000 waits 15_000; at 60_000 or more the delay returns at once.
    delay(60_000L - since)
    refreshWidgetsNow()
}
