package com.solnora.juice

import androidx.compose.runtime.saveable.SaveableStateHolder
import com.solnora.juice.ui.Route
import com.solnora.juice.ui.RouteKeys

/** Drops the saved state of routes that are no longer on the stack and forgets their keys. */
fun rootStaleCleanup(known: MutableSet<String>, stackNow: List<Route>, holder: SaveableStateHolder) {
    for (k in RouteKeys.stale(known, stackNow)) {
        // A stale key loses its saved state and leaves known, so it is not reported again.
        holder.removeState(k)
        known.remove(k)
    }
}
