package com.solnora.juice

import android.widget.Toast
import com.solnora.juice.core.Pairing
import com.solnora.juice.sync.SyncManager
import com.solnora.juice.ui.Route

/** Joins a group from a QR payload ([Pairing.Qr]), by group id if present, else by its code,
 *  then resets the navigation stack to tab 3. A failed code join shows its reason and leaves the
 *  stack as it is. */
internal suspend fun MainActivity.handle(q: Pairing.Qr?) {
    val group = q?.groupId
    val code = q?.code
    // A null payload, or one with neither field, joins nothing, but the stack is still reset
    // below.
    when {
        group != null -> g.sync.joinGroup(group)
        code != null -> (g.sync.joinWithCode(code) as? SyncManager.JoinResult.Failed)?.let {
            Toast.makeText(this, it.why, Toast.LENGTH_LONG).show(); return
        }
    }
    stack.clear(); stack += Route.Tab(3)
}
