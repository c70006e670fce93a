package com.solnora.juice.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.util.SizeF
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.MainActivity
import com.solnora.juice.widget.WidgetTestKit.idleUntil
import com.solnora.juice.widget.WidgetTestKit.manager
import com.solnora.juice.widget.WidgetTestKit.place
import com.solnora.juice.widget.WidgetTestKit.shown
import com.solnora.juice.widget.WidgetTestKit.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
class WidgetsTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshGraph(ctx)
        Widgets.pushes.clear()
        battery(ctx, 57, 0)
    }

    @Test
    fun updateBroadcastDrawsTheReadingInEachWidgetAndTheRefreshTapRedraws() {
        val ring = place(ctx, RingWidgetReceiver::class.java, 1)
        val stats = place(ctx, StatsWidgetReceiver::class.java, 2)
        val devices = place(ctx, DevicesWidgetReceiver::class.java, 3)
        // The stats widget hides the level by default; this one is set to show it.
        WidgetConfigs.save(ctx, 2, WidgetConfig.defaults(WKind.STATS).copy(showPct = true))
        update(ctx, ring, 1)
        update(ctx, stats, 2)
        update(ctx, devices, 3)
        idleUntil("three pushes") { (1..3).all { Widgets.pushes[it] != null } }

        val ringShows = shown(manager(ctx).getViewFor(1))
        assertTrue(ringShows.toString(), ringShows.any { it.startsWith("Battery 57%") })
        assertTrue(shown(manager(ctx).getViewFor(2)).contains("57%"))
        // The devices list row shows the phone's temperature (30 °C, in the default Fahrenheit) beside its level.
        assertTrue(shown(manager(ctx).getViewFor(3)).containsAll(listOf("57%", "86.0°F")))

        // The default tap refreshes: a new reading is taken and every widget is drawn again.
        battery(ctx, 58, 0)
        Widgets.tapIntent(ctx, WidgetConfigs.load(ctx, 1, WKind.RING), WKind.RING, 1)!!.send()
        idleUntil("refresh") { (1..3).all { "58%" in shown(manager(ctx).getViewFor(it)).joinToString() } }
    }

    @Test
    fun tapActionPicksRefreshAppSettingsOrNothing() {
        fun saved(tap: Int, id: Int = 5) =
            Widgets.tapIntent(ctx, WidgetConfig(tap = tap), WKind.STATS, id)?.let { shadowOf(it) }

        val refresh = saved(WidgetConfig.TAP_REFRESH)!!
        assertTrue(refresh.isBroadcast)
        assertEquals(Widgets.ACTION_REFRESH, refresh.savedIntent.action)
        assertEquals(StatsWidgetReceiver::class.java.name, refresh.savedIntent.component?.className)
        assertEquals("juice-widget://refresh/5", refresh.savedIntent.dataString)

        val open = saved(WidgetConfig.TAP_OPEN)!!
        assertTrue(open.isActivity)
        assertEquals(MainActivity::class.java.name, open.savedIntent.component?.className)

        val settings = saved(WidgetConfig.TAP_SETTINGS)!!.savedIntent
        assertEquals(WidgetConfigActivity::class.java.name, settings.component?.className)
        assertEquals(5, settings.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertEquals("juice-widget://settings/5", settings.dataString)
        // Settings need a real widget id; "do nothing" has no intent.
        assertNull(saved(WidgetConfig.TAP_SETTINGS, id = 0))
        assertNull(saved(WidgetConfig.TAP_NOTHING))
    }

    @Test
    fun paletteFollowsOpacityAccentAndBackground() {
        val plain = Widgets.palette(ctx, WidgetConfig(opacity = 100, accent = 0))
        assertFalse(plain.onWall)
        assertEquals(Widgets.LEVEL_LIME, plain.level2!!.l)
        assertEquals(Widgets.LEVEL_GREEN, plain.level.l)

        // Below WALL_BELOW the card is see-through, so the text turns white.
        val wall = Widgets.palette(ctx, WidgetConfig(opacity = Widgets.WALL_BELOW - 1, accent = 2))
        assertTrue(wall.onWall)
        assertEquals(0xFFFFFFFF.toInt(), wall.text.l)
        // Other accents use their own colour for the level and have no second level colour.
        val blue = Accents.all[2]
        assertEquals(blue.primaryL.toInt(), wall.level.l)
        assertNull(wall.level2)

        // Tinted takes the accent's track colour for the card; an unknown accent falls back to the first.
        val tinted = Widgets.palette(ctx, WidgetConfig(bgStyle = 1, accent = 99))
        assertEquals(Accents.all[0].trackL.toInt(), tinted.bg.l)
        // An explicit theme ignores night.
        assertEquals(7, Pal(plain.bg, 100, plain.text, plain.sub, plain.primary, plain.track, plain.hot, 2, false).now(SizePair(3, 7)))
    }

    @Test
    fun sizesComeFromTheLauncherOptionsOrTheKindsDefault() {
        assertEquals(listOf(SizeF(140f, 140f)), Widgets.sizesOf(ctx, WKind.RING, null))
        assertEquals(listOf(SizeF(300f, 220f)), Widgets.sizesOf(ctx, WKind.DEVICES, Bundle()))

        // Without a size list: the narrow-tall pair first, then the wide-short one.
        val minMax = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 110); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 250)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 90); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180)
        }
        assertEquals(listOf(SizeF(110f, 180f), SizeF(250f, 90f)), Widgets.sizesOf(ctx, WKind.STATS, minMax))

        // A size list wins; empty sizes are dropped, near-equal ones collapse, at most four are kept.
        val list = arrayListOf(SizeF(140.2f, 139.8f), SizeF(139.9f, 140f), SizeF(0f, 50f),
            SizeF(60f, 60f), SizeF(200f, 100f), SizeF(300f, 300f), SizeF(400f, 400f))
        val sized = Bundle(minMax).apply { putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, list) }
        assertEquals(listOf(SizeF(140.2f, 139.8f), SizeF(60f, 60f), SizeF(200f, 100f), SizeF(300f, 300f)),
            Widgets.sizesOf(ctx, WKind.STATS, sized))
    }
}
