/*
 * Each call adds one to nowBarTick after 1.5 seconds, until it reaches 3.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun settingsNowBarTick(nowBarTick: MutableState<Int>) {
    if (nowBarTick.value < 3) {
        delay(1500); nowBarTick.value += 1
    }
}
