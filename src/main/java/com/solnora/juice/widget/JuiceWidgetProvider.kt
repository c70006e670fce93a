package com.solnora.juice.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.solnora.juice.getGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Base class for the widget providers. Each subclass fixes the [kind] of widget it renders.
 *
 * Work is run through [goAsync] on [Dispatchers.Default] with a timeout, so the receiver
 * never blocks the main thread.
 */
abstract class JuiceWidgetProvider(val kind: WKind) : AppWidgetProvider() {

    /** Run [block] on the default dispatcher with a hard timeout, releasing the pending result afterward. */
    private fun async(context: Context, block: suspend () -> Unit) {
        // If goAsync throws, pending stays null and the work still runs, only without holding the
        // broadcast open.
        val pending = runCatching { goAsync() }.getOrNull()
        context.applicationContext
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            try {
                // The timeout stays under the roughly ten-second limit the system allows a
                // broadcast receiver.
                withTimeout(9_000L) { block() }
            } catch (e: Throwable) {
                // Log and swallow any failure, including the timeout.
                Log.w("JuiceWidget", "update failed", e)
            } finally {
                // In finally, so the pending result is released on success, failure and timeout
                // alike.
                runCatching { pending?.finish() }
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        async(context) {
            // Compute the payload once, push it to every live instance.
            val data = runCatching { Widgets.data(context) }.getOrNull()
            for (id in appWidgetIds) Widgets.push(context, id, kind, data)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        // Only the changed instance is pushed, with no payload passed.
        async(context) { Widgets.push(context, appWidgetId, kind) }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) WidgetConfigs.delete(context, id)
    }

    /** Handles the refresh action: takes a fresh reading, then updates every widget. */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.solnora.juice.widget.REFRESH") {
            async(context) {
                // A failed reading still lets the widgets refresh.
                runCatching { getGraph(context).recorder.tick(true) }
                Widgets.updateAll(context)
            }
            // Returning skips super, so the base provider never dispatches this action.
            return
        }
        super.onReceive(context, intent)
    }
}
