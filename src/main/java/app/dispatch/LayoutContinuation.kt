/*
 * Builds four callbacks from window, wraps the start and stop callbacks, and combines them with
 * ScreenDataFactory(22) and the drag and cancel callbacks into r.E_2, which b4.u_2.c runs for
 * owner.
 */
package app.dispatch

import A.n0_2
import A.o0_2
import A.v0_2
import A.y_2
import com.solnora.juice.ui.ScreenDataFactory

internal suspend fun layoutContinuation(owner: A0.F_2, window: v0_2) {
    val startCallback = n0_2(window, 0)
    val stopCallback = o0_2(window, 0)
    val cancelCallback = o0_2(window, 1)
    val dragCallback = y_2(window, 1)
    val startWrapper = J.k_2(startCallback, 6)
    val stopWrapper = r.z_2(stopCallback, 0)
    val slopCheck = ScreenDataFactory(22)
    val gesture = r.E_2(slopCheck, startWrapper, dragCallback, cancelCallback, stopWrapper, null)
    b4.u_2.c(owner, gesture)
}
