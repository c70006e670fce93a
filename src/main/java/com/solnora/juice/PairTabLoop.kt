/*
 * Requests a pairing offer and stores its code and expiry, then publishes the remaining time to
 * left once a second until that expiry passes.
 */
package com.solnora.juice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

suspend fun MainActivity.runPairTab(
    mode: State<Int>,
    err: MutableState<String?>,
    code: MutableState<String?>,
    exp: MutableState<Long>,
    left: MutableState<String?>,
) {
    // Any mode other than 0 skips both the offer request and the countdown.
    if (mode.value != 0) return
    err.value = null
    code.value = null
    runCatching { g.sync.createOffer() }
        .onSuccess { offer ->
            code.value = offer.code
            exp.value = offer.expiresAt
        }
        .onFailure { err.value = "Couldn't make a code (no connection?). The QR still works." }
    // Count down the remaining time once a second until the offer expires
    while (true) {
        val rem = (exp.value - System.currentTimeMillis()).coerceAtLeast(0L)
        val sec = rem / 1000
        // For example, 125000 ms remaining gives sec 125, shown as 2:05; with no code, left is
        // null.
        left.value = if (code.value == null) null else "%d:%02d".format(sec / 60, sec % 60)
        if (rem == 0L) break
        delay(1000)
    }
}
