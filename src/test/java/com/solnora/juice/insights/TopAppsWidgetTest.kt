/*
 * Renders TopAppsWidget in a Robolectric widget host through WidgetTestKit: place binds the
 * provider to an id, update triggers it and idleUntil waits for the host view. With usage access
 * allowed and a freshly stored list, the stored rows are drawn; with access ignored, the widget
 * asks for usage access instead.
 */
package com.solnora.juice.insights

import android.app.AppOpsManager
import android.app.Application
import android.os.Process
import android.view.View
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.R
import com.solnora.juice.widget.WidgetTestKit.idleUntil
import com.solnora.juice.widget.WidgetTestKit.manager
import com.solnora.juice.widget.WidgetTestKit.place
import com.solnora.juice.widget.WidgetTestKit.shown
import com.solnora.juice.widget.WidgetTestKit.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopAppsWidgetTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    /**
     * Sets the usage-stats app op for this app's uid and package to the given mode.
     */
    private fun usageAccess(mode: Int) = shadowOf(ctx.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName, mode)

    @Test
    fun drawsTheStoredTopAppsRows() {
        val g = freshGraph(ctx)
        usageAccess(AppOpsManager.MODE_ALLOWED)
        // Computed just now, so the update only paints it.
        g.settings.putLong("topAppsAt", System.currentTimeMillis())
        // Tab-separated lines: a header, then package, label and share for each row; two rows
        // leave the third row slot invisible.
        g.settings.putString("topApps", "1000\t0\texact\ncom.maps\tMaps\t42\ncom.chat\tChat\t0")
        val cn = place(ctx, TopAppsWidget::class.java, 11)
        update(ctx, cn, 11)
        idleUntil("top apps drawn") { manager(ctx).getViewFor(11) != null }

        val v = manager(ctx).getViewFor(11)
        val shows = shown(v)
        // A share of 42 shows as 42% and a share of 0 as <1%.
        assertTrue(shows.toString(), shows.containsAll(listOf("Maps", "42%", "Chat", "<1%", "From Android")))
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.top_row3)!!.visibility)
    }

    @Test
    fun withoutUsageAccessItSaysHowToTurnItOn() {
        freshGraph(ctx)
        usageAccess(AppOpsManager.MODE_IGNORED)
        val cn = place(ctx, TopAppsWidget::class.java, 12)
        update(ctx, cn, 12)
        idleUntil("empty state") { manager(ctx).getViewFor(12)?.let { "Turn on usage access in Juice" in shown(it) } == true }
        // Besides the prompt, the empty state still shows a line starting with Estimate.
        assertTrue(shown(manager(ctx).getViewFor(12)).any { it.startsWith("Estimate") })
    }
}
