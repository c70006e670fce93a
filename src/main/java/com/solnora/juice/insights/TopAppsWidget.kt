/*
 * Shows a launcher widget with up to three apps from the stored TopApps result, a note naming the
 * data source and time, and a tap target that opens MainActivity. onUpdate paints from stored data
 * right away, then holds the broadcast open with goAsync while TopApps.refresh runs in the graph's
 * scope. updateAll repaints every instance from whatever TopApps.load returns at that moment.
 * views builds the RemoteViews, and draw pushes them to each widget id.
 */
package com.solnora.juice.insights

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.solnora.juice.R
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.getGraph
import kotlinx.coroutines.launch

/**
 * A glanceable "top apps on battery" card for the launcher. It first paints the shares
 * it last computed, then recomputes them in the background.
 */
class TopAppsWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, mgr: AppWidgetManager, ids: IntArray) {
        draw(context, mgr, ids)
        val g = context.getGraph()
        // goAsync lets the coroutine outlive onUpdate. The finally block must call finish on every
        // path, or the broadcast stays pending until the system times it out.
        val pending = goAsync()
        g.scope.launch {
            try {
                // Errors are swallowed, so a failed refresh leaves the first paint in place.
                TopApps.refresh(context.applicationContext, g)
            } catch (_: Throwable) {
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        private fun draw(ctx: Context, mgr: AppWidgetManager, ids: IntArray) {
            // If building the views throws, nothing is pushed and each widget keeps its previous
            // content.
            val views = runCatching { views(ctx) }.getOrNull() ?: return
            // Each id is updated on its own, so one failing instance does not stop the rest.
            ids.forEach { runCatching { mgr.updateAppWidget(it, views) } }
        }

        /** Repaint every placed instance. */
        fun updateAll(ctx: Context) {
            val mgr = AppWidgetManager.getInstance(ctx)
            val ids = runCatching {
                // If the lookup fails or no instance is placed, nothing is drawn.
                mgr.getAppWidgetIds(ComponentName(ctx, TopAppsWidget::class.java))
            }.getOrNull()
            if (ids != null && ids.isNotEmpty()) draw(ctx, mgr, ids)
        }

        fun views(ctx: Context): RemoteViews {
            val g = ctx.getGraph()
            val views = RemoteViews(ctx.packageName, R.layout.w_top_apps)
            val data = TopApps.load(g)
            val hasAccess = AppUsage.hasAccess(ctx)

            // Three rows; an unused row is made invisible.
            val rows = listOf(
                Triple(R.id.top_row1, R.id.top_name1, R.id.top_pct1),
                Triple(R.id.top_row2, R.id.top_name2, R.id.top_pct2),
                Triple(R.id.top_row3, R.id.top_name3, R.id.top_pct3),
            )
            // Null data gives an empty list, so only the first row shows, with the empty-state
            // text.
            val items = data?.items.orEmpty().take(3)
            rows.forEachIndexed { i, (row, name, pct) ->
                val item = items.getOrNull(i)
                when {
                    item != null -> {
                        views.setViewVisibility(row, View.VISIBLE)
                        views.setTextViewText(name, item.label)
                        // For exact data with a pct of 0, the row shows "<1%". For estimated data
                        // with a pct of 0, it shows "0%".
                        views.setTextViewText(
                            pct,
                            if (data?.exact == true && item.pct < 1) "<1%" else "${item.pct}%",
                        )
                    }
                    // This branch is reached only when there are no items at all, because items
                    // fill the rows from index 0.
                    i == 0 -> {
                        // Empty state, said plainly in the first row.
                        views.setViewVisibility(row, View.VISIBLE)
                        views.setTextViewText(
                            name,
                            if (!hasAccess) "Turn on usage access in Juice" else "No app has used much yet",
                        )
                        views.setTextViewText(pct, "")
                    }
                    else -> views.setViewVisibility(row, View.INVISIBLE)
                }
            }

            val tag = when {
                data?.exact == true -> "From Android"
                else -> "Estimate"
            }
            // The time is added only when at is positive, for example "Estimate · 3:05 PM". It is
            // formatted in the device time zone.
            views.setTextViewText(
                R.id.top_note,
                if (data != null && data.at > 0)
                    "$tag · " + java.text.SimpleDateFormat("h:mm a", java.util.Locale.US)
                        .format(java.util.Date(data.at))
                else tag,
            )

            // Android 12 and later require an explicit mutability flag, and FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing intent with the same request code.
            views.setOnClickPendingIntent(
                R.id.top_root,
                android.app.PendingIntent.getActivity(
                    ctx, 90,
                    android.content.Intent(ctx, com.solnora.juice.MainActivity::class.java)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("com.solnora.juice.OPEN", "apps"),
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT or
                        android.app.PendingIntent.FLAG_IMMUTABLE,
                ),
            )
            return views
        }
    }
}
