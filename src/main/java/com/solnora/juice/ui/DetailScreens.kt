package com.solnora.juice.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

/** Horizontal drag scrubs, reporting the pointer's x to [onPick]; a tap picks where it was released.
 *  Consumes only once the drag is clearly horizontal: until then it only observes, and a drag that turns
 *  out vertical ends the gesture so it keeps flowing below. */
private suspend fun PointerInputScope.scrub(onPick: (Float) -> Unit) {
    awaitEachGesture {
        // A down already consumed elsewhere still starts tracking.
        val down = awaitFirstDown(requireUnconsumed = false)
        val slop = viewConfiguration.touchSlop
        var horizontal: Boolean? = null
        // Follow only this gesture's own pointer and choose the axis from its x/y travel once past slop.
        while (true) {
            // If this pointer is missing from an event, the gesture ends without a pick.
            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) {
                // Released before any axis was chosen: a tap, which picks where it lifted.
                if (horizontal == null) onPick(change.position.x)
                break
            }
            // Before an axis is chosen, a move consumed by another handler ends this gesture; once
            // horizontal, consumption by others no longer stops the scrub.
            if (!change.isConsumed || horizontal == true) {
                val dx = change.position.x - down.position.x
                val dy = change.position.y - down.position.y
                if (horizontal == null && (abs(dx) > slop || abs(dy) > slop)) {
                    // A drag with equal x and y travel counts as horizontal.
                    val committed = abs(dx) >= abs(dy)
                    horizontal = committed
                    if (!committed) break
                }
                if (horizontal == true) {
                    change.consume()
                    onPick(change.position.x)
                }
            } else break
        }
    }
}
