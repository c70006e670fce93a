package com.solnora.juice.ui

import callbacks.ActionCallback
import callbacks.Callback

/**
 * back, exact and notifPerm take ActionCallback, and the other fields take Callback.
 */
data class InsightsActions(
    val back: ActionCallback,
    val drainAlert: Callback,
    val sens: Callback,
    val offOnly: Callback,
    val overnight: Callback,
    val weekly: Callback,
    val earbuds: Callback,
    val exact: ActionCallback,
    val notifPerm: ActionCallback,
)
