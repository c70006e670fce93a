/*
 * Passes owner and a block running sessionPollContinuation on window to b4.u_2.c.
 */
package app.dispatch

import A.v0_2

internal suspend fun prefetchContinuation(owner: A0.F_2, window: v0_2) {
    b4.u_2.c(owner) { sessionPollContinuation(window) }
}
