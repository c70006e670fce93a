/*
 * Exercises the widget settings screen, launched with a widget id the way a launcher launches it.
 * The screen must return RESULT_OK for that id, and each tapped setting is saved for that widget
 * and redrawn on it. Ids that are invalid or not bound to one of this app's providers make the
 * activity finish at once. Controls are found through the Compose semantics tree, and redraws done
 * on other threads are awaited with WidgetTestKit.idleUntil.
 */
package com.solnora.juice.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.UiTestKit
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.widget.WidgetTestKit.idleUntil
import com.solnora.juice.widget.WidgetTestKit.manager
import com.solnora.juice.widget.WidgetTestKit.place
import com.solnora.juice.widget.WidgetTestKit.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetConfigActivityTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    /**
     * setup() brings the activity to resumed, so its content and its result are in place.
     */
    private fun start(id: Int) = Robolectric.buildActivity(WidgetConfigActivity::class.java,
        Intent(ctx, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()

    /** Taps the clickable control holding the text [label]. */
    private fun tap(a: Activity, label: String) {
        // Finds the first node showing the label, then climbs its parents until one has a click
        // action, since the text often sits inside the clickable row.
        var n: SemanticsNode? = UiTestKit.all(UiTestKit.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        // n!! fails the test if no ancestor is clickable.
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun aChangedSettingIsSavedForThatWidgetAndRedrawsIt() {
        freshGraph(ctx)
        // Clearing pushes means the wait below sees only this test's draws.
        Widgets.pushes.clear()
        battery(ctx, 57, 0)
        place(ctx, StatsWidgetReceiver::class.java, 7)
        val a = start(7)
        // The result is already OK before any setting is changed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(7, shadowOf(a).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        idleUntil("first push") { Widgets.pushes[7] != null }
        // The stats widget hides the level by default, so 57% is absent at first.
        assertFalse(shown(manager(ctx).getViewFor(7)).contains("57%"))

        tap(a, "Battery %")
        idleUntil("redraw") { shown(manager(ctx).getViewFor(7)).contains("57%") }
        // The toggle was saved to widget 7's own config.
        assertTrue(WidgetConfigs.load(ctx, 7, WKind.STATS).showPct)

        tap(a, "Reset to default")
        idleUntil("reset") { !shown(manager(ctx).getViewFor(7)).contains("57%") }
        // Reset writes back exactly the STATS defaults.
        assertEquals(WidgetConfig.defaults(WKind.STATS), WidgetConfigs.load(ctx, 7, WKind.STATS))
    }

    @Test
    fun anIdThatIsNotOneOfOursFinishesAtOnce() {
        assertTrue(start(AppWidgetManager.INVALID_APPWIDGET_ID).isFinishing)
        // 99 was never placed, so it is refused as well.
        assertTrue(start(99).isFinishing)
    }
}
