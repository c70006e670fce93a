package com.solnora.juice.alerts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.solnora.juice.graph

/**
 * Handles notification action broadcasts. MUTE_HOT mutes until the end of today; every action
 * cancels the notification given by the "id" extra.
 */
class AlertActionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val graph = context.graph
        // A missing "id" extra falls back to 0, so notification 0 is cancelled.
        val id = intent.getIntExtra("id", 0)
        if (intent.action == MUTE_HOT) {
            graph.settings.update { it.copy(mutedHotUntil = Notifier.endOfToday()) }
        }
        // Runs for every action, including DISMISS and unrecognised ones.
        graph.notifier.cancel(id)
    }

    companion object {
        const val DISMISS = "com.solnora.juice.DISMISS"
        const val MUTE_HOT = "com.solnora.juice.MUTE_HOT"
    }
}
