package com.solnora.juice

import com.solnora.juice.service.LiveService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Starts sync listening, refreshes the watch name, then records a reading every
 *  openSec seconds; a failed reading does not stop the loop. */
internal suspend fun MainActivity.liveLoop(scope: CoroutineScope) {
    g.sync.listen()
    // Launched separately so the watch-name refresh never delays the first reading.
    scope.launch { g.wear.refreshWatchName() }
    while (true) {
        runCatching { g.recorder.tick(!LiveService.running) }
        // Read on every pass, so a changed openSec applies from the next wait; zero or less
        // doesn't wait.
        val openSec = g.settings.value.openSec
        delay(openSec * 1000L)
    }
}
