/*
 * Drives MainActivity through its route stack: tab switches, metric details, Back handling,
 * recreation, widget extras and report notification taps. Each test resets the Graph and posts a
 * sticky 73% unplugged battery broadcast before launching. It checks act.stack, whose bottom entry
 * is always the Now tab Route.Tab(0), together with the texts read from the Compose semantics
 * tree.
 */
package com.solnora.juice

import android.app.NotificationManager
import android.content.Intent
import android.os.BatteryManager
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.UiTestKit.click
import com.solnora.juice.UiTestKit.closeAll
import com.solnora.juice.UiTestKit.idle
import com.solnora.juice.UiTestKit.idleUntil
import com.solnora.juice.UiTestKit.launch
import com.solnora.juice.UiTestKit.texts
import com.solnora.juice.data.Sample
import com.solnora.juice.insights.InsightNotifs
import com.solnora.juice.ui.Metric
import com.solnora.juice.ui.Route
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        freshGraph(app)
        battery(app, level = 73, plugged = 0)
    }

    @After
    fun tearDown() = closeAll()

    @Test
    fun startsOnNowWithTheBatteryLevelThenSwitchesTabsAndOpensAMetricDetail() {
        val act = launch().get()
        // The level reaches the screen asynchronously, so the test polls first. If the wait timed
        // out, the assertion below prints every text that is shown.
        idleUntil { "73" in texts(act) }
        assertTrue(texts(act).toString(), "73" in texts(act))
        assertEquals(listOf(Route.Tab(0)), act.stack.toList())

        click(act, "History")
        assertEquals(listOf(Route.Tab(1)), act.stack.toList())
        click(act, "Now")

        // now-current is a test tag. click climbs to the nearest clickable ancestor, which pushes
        // a Detail route on top of the tab.
        click(act, "now-current")
        assertEquals(Route.Detail(Metric.CURRENT), act.stack.last())
        assertTrue(texts(act).toString(), "Current" in texts(act) && "What it is" in texts(act))
        // Back is matched by content description. Popping the detail leaves only the Now tab,
        // whose level text must still render.
        click(act, "Back")
        assertEquals(listOf(Route.Tab(0)), act.stack.toList())
        assertTrue("73" in texts(act))
    }

    @Test
    fun pluggedInWithNoPowerReadingTheNowScreenSaysPlainCharging() {
        // Replaces setUp's broadcast with AC power at 64%. No current figure is set, so the screen
        // has no power reading and must show plain Charging, with no label starting with Super
        // fast.
        battery(app, level = 64, plugged = BatteryManager.BATTERY_PLUGGED_AC)
        val act = launch().get()
        idleUntil { "64" in texts(act) }
        assertTrue(texts(act).toString(), "Charging" in texts(act) && texts(act).none { it.startsWith("Super fast") })
    }

    @Test
    fun aMetricDetailShowsTheStoredReadingsOfItsRange() {
        val g = Graph.get(app)
        val now = System.currentTimeMillis()
        runBlocking {
            // Two readings today and one from three days ago, outside the 24 hours range.
            for ((ago, pct) in listOf(3_600_000L to 40, 1_800_000L to 80, 3 * 86_400_000L to 10)) {
                // Only the time and the percent differ. The 40 and 80 readings fall inside the
                // range and the 10 reading falls outside it, so the detail must show Lowest 40%
                // and Highest 80% and no 10%.
                g.dao.insert(Sample(now - ago, pct, null, 4000, 300, 0, 3, true, null, 0L, 0L))
            }
        }
        val act = launch().get()
        // Opens the battery detail without a tap. Its readings come from the database, so the test
        // waits for the Highest label before reading the texts.
        MainActivity.onPick(act, Metric.BATTERY)
        idleUntil { "Highest" in texts(act) }
        val t = texts(act)
        assertTrue(t.toString(), t.containsAll(listOf("Lowest", "40%", "Highest", "80%")) && "10%" !in t)
    }

    @Test
    fun backFromAnotherTabGoesToNowAndFromNowLeaves() {
        val act = launch().get()
        // Jumps straight to the third tab. The first Back returns to Now instead of leaving, and a
        // second Back on Now finishes the activity.
        MainActivity.onTabSelect(act, 2)
        act.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf(Route.Tab(0)), act.stack.toList())
        act.onBackPressedDispatcher.onBackPressed()
        assertTrue(act.isFinishing)
    }

    @Test
    fun theRouteStackSurvivesRecreation() {
        val controller = launch()
        MainActivity.onPick(controller.get(), Metric.TEMP)
        // recreate rebuilds the activity from saved state, so get() now returns a new instance
        // whose stack must still be Now with the temperature detail on top.
        controller.recreate()
        assertEquals(listOf(Route.Tab(0), Route.Detail(Metric.TEMP)), controller.get().stack.toList())
    }

    @Test
    fun aWidgetsOpenExtraOpensItsRouteAndAnUnknownOneOpensNothing() {
        // The OPEN extra apps pushes Route.Apps over Now. After use the pending request must be
        // cleared to null.
        val open = Intent(app, MainActivity::class.java).putExtra(MainActivity.OPEN, "apps")
        val controller = launch(open)
        val act = controller.get()
        idle()
        assertEquals(listOf(Route.Tab(0), Route.Apps), act.stack.toList())
        assertEquals(null, act.pending.value)

        // An unknown name delivered through onNewIntent leaves the stack as it was and pushes
        // nothing.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra(MainActivity.OPEN, "nowhere"))
        idle()
        assertEquals(listOf(Route.Tab(0), Route.Apps), act.stack.toList())

        // Left with Back, the route stays closed when the activity is recreated (a rotation) with the same intent.
        act.back()
        controller.recreate()
        idle()
        assertEquals(listOf(Route.Tab(0)), controller.get().stack.toList())
    }

    @Test
    fun aReportNotificationsTapOpensThatReport() {
        // Posts a report notification under id and returns the Intent held by its content
        // PendingIntent, which a tap would deliver.
        fun tapOf(id: Int, kind: String): Intent {
            InsightNotifs.report(app, id, "Report", "text", kind)
            return shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id).contentIntent).savedIntent
        }
        // The overnight kind opens Reports(false). The weekly kind, arriving later through
        // onNewIntent, opens Reports(true) on top.
        val controller = launch(tapOf(41, "overnight"))
        assertEquals(listOf(Route.Tab(0), Route.Reports(false)), controller.get().stack.toList())
        controller.newIntent(tapOf(42, "weekly"))
        assertEquals(Route.Reports(true), controller.get().stack.last())
    }
}
