/*
 * Calls window.e() before polling and window.c() once the first pointer is no longer found
 * pressed.
 */
package app.dispatch

import A.v0_2
import r.G1_2

// Reports the first press, then waits until that pointer is no longer pressed.
internal suspend fun A0.b_2.sessionPollContinuation(window: v0_2) {
    val host = window
    val slot = G1_2.b(this) as A0.z_2
    host.e()
    var snapshot = A0.b_2.T(this)
    while (true) {
        val cursor = (snapshot as A0.q_2).a
        var pressed = false
        var i = 0
        val limit = (cursor as Collection<*>).size
        while (i < limit) {
            val change = (cursor as List<*>)[i] as A0.z_2
            // A change counts only if A0.y_2.e reports its a equal to the first pointer's a and
            // its d is set; an empty snapshot ends the loop at once.
            if (A0.y_2.e(change.a, slot.a) && change.d) {
                pressed = true
                break
            }
            i += 1
        }
        if (!pressed) {
            break
        }
        snapshot = A0.b_2.T(this)
    }
    host.c()
}
