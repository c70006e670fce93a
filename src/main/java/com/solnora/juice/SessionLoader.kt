/*
 * Loads a session detail for the given start value, or null if loading throws.
 */
package com.solnora.juice

import com.solnora.juice.ui.SessionDetail
import com.solnora.juice.ui.Vm

internal suspend fun loadSession(activity: MainActivity, start: Long): SessionDetail? =
    runCatching { Vm.session(activity.g, start) }.getOrNull()
