/*
 * Exercises the insight screens: runs, run comparison, chargers, the exact batterystats reader,
 * insight settings and the Changes screen. Each test seeds the DAO, or a fake system service, then
 * opens a Route on MainActivity and polls visible text with until(), because loads run on other
 * threads. Route assertions check how each tap changes act.stack. The exact test swaps a Binder
 * into Robolectric's service map by reflection and grants Exact's permissions before the screen
 * reads the dump.
 */
package com.solnora.juice

import android.os.Binder
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.ScreenTestKit.shown
import com.solnora.juice.ScreenTestKit.tap
import com.solnora.juice.ScreenTestKit.type
import com.solnora.juice.UiTestKit.click
import com.solnora.juice.UiTestKit.closeAll
import com.solnora.juice.UiTestKit.idle
import com.solnora.juice.UiTestKit.launch
import com.solnora.juice.core.RunApp
import com.solnora.juice.core.RunExtra
import com.solnora.juice.data.ChargerName
import com.solnora.juice.data.Run
import com.solnora.juice.data.Session
import com.solnora.juice.insights.Exact
import com.solnora.juice.ui.InsightsVm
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
import org.robolectric.shadows.ShadowServiceManager
import java.io.FileDescriptor
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
class InsightScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph

    @Before
    fun setUp() {
        g = freshGraph(app)
        battery(app, level = 55, plugged = 0)
    }

    @After
    fun tearDown() = closeAll()

    /**
     * The route is pushed onto a freshly launched activity, and one idle lets its first frame run.
     */
    private fun open(r: Route): MainActivity {
        val act = launch().get()
        act.open(r)
        idle()
        return act
    }

    /** Lets the screen's loads (database and dump reads on other threads) finish. */
    private fun until(act: MainActivity, what: String, ok: () -> Boolean) {
        // This polls up to 100 times, sleeping 50 ms and idling 100 ms between tries. It then
        // fails with the label and everything shown.
        repeat(100) { if (ok()) return; Thread.sleep(50); idle(100) }
        throw AssertionError("$what: ${shown(act)}")
    }

    /**
     * Every run lasts five hours and carries a single app in its encoded RunExtra.
     */
    private fun run(start: Long, startPct: Int, endPct: Int, app: RunApp) =
        Run(start, start + 5 * 3_600_000L, startPct, endPct, 120, 180, 12.0, 3.0, 80, null, 330, 0, 0, true, false,
            RunExtra(listOf(app)).encode())

    @Test
    fun storedRunsListAndOpenAndTwoRunsCompare() {
        // The two starts are 100,000,000 ms apart, so each run has its own span title.
        val a = run(1_700_000_000_000L, 90, 40, RunApp("com.maps", "Maps", fgMin = 60, estPct = 21.0))
        val b = run(1_700_100_000_000L, 80, 50, RunApp("com.music", "Music", fgMin = 30, estPct = 9.0))
        runBlocking { g.dao.insertRun(a); g.dao.insertRun(b) }
        val act = open(Route.Runs)
        // The title is built with the screen's own formatter, so the match does not depend on
        // locale or date format.
        val titleA = InsightsVm.span(a.start, a.end)
        until(act, "runs listed") { titleA in shown(act) && InsightsVm.span(b.start, b.end) in shown(act) }
        assertTrue(shown(act).toString(), "Maps 21%" in shown(act))

        tap(act, titleA)
        assertEquals(Route.RunD(a.start), act.stack.last())
        until(act, "run detail") { "90% → 40%" in shown(act) && "Maps" in shown(act) }

        tap(act, "Compare with another run")
        assertEquals(Route.ComparePick(a.start), act.stack.last())
        until(act, "pick lists the other run only") { InsightsVm.span(b.start, b.end) in shown(act) }
        // The picker leaves out the run being compared from.
        assertTrue(titleA !in shown(act))
        tap(act, InsightsVm.span(b.start, b.end))
        // Picking replaces ComparePick, so Back from the comparison returns to the run detail.
        assertEquals(listOf(Route.RunD(a.start), Route.Compare(a.start, b.start)), act.stack.takeLast(2))
        // "50%" is run a's drop from 90 to 40, and "30%" is run b's drop from 80 to 50.
        until(act, "comparison") { "50%" in shown(act) && "30%" in shown(act) }
        assertTrue(shown(act).toString(), "Maps 21%" in shown(act) && "Music 9%" in shown(act))

        MainActivity.compareSwap(act)
        assertEquals(Route.Compare(b.start, a.start), act.stack.last())
        // Also lets the swap's frame run: one left pending freezes Compose for the next test.
        until(act, "swapped") { shown(act).let { it.indexOf("Music 9%") in 0 until it.indexOf("Maps 21%") } }
    }

    @Test
    fun aNamedChargerShowsItsNameAndCanBeRenamed() {
        runBlocking {
            val start = System.currentTimeMillis() - 86_400_000L
            // With avgMw 12000, the screen shows "12.0 W" for this charger key.
            g.dao.insertSession(Session(start, start + 3_600_000L, 20, 90, null, null, 300, 15000, 1, avgMw = 12000, chargerKey = "ac-15"))
            g.dao.nameCharger(ChargerName("ac-15", "Desk charger"))
        }
        val act = open(Route.Chargers)
        until(act, "charger listed") { "Desk charger" in shown(act) }
        assertTrue(shown(act).toString(), "12.0 W" in shown(act))

        tap(act, "Desk charger")
        assertTrue("Name this charger" in shown(act))
        type(act, "Car")
        tap(act, "Save")
        until(act, "new name") { "Car" in shown(act) }
        // Saving replaces the stored name for "ac-15" rather than adding a second row.
        assertEquals(listOf(ChargerName("ac-15", "Car")), runBlocking { g.dao.chargerNames() })
    }

    @Test
    fun theExactScreenParsesAGivenBatterystatsDump() {
        val dump = javaClass.getResource("/exact/batterystats-checkin.txt")!!.readBytes()
        // Robolectric has no batterystats service: one answers with the dump file.
        val service = object : Binder() {
            override fun dumpAsync(fd: FileDescriptor, args: Array<out String>?) {
                FileOutputStream(fd).apply { write(dump); flush() }
            }
        }
        // This reaches into the private binderServices map of ShadowServiceManager and sets the
        // cached binder of the "batterystats" entry. Lookups of that service then return the fake
        // above.
        val entry = (ShadowServiceManager::class.java.getDeclaredField("binderServices").apply { isAccessible = true }.get(null) as Map<*, *>)["batterystats"]!!
        entry.javaClass.getDeclaredField("cachedBinder").apply { isAccessible = true }.set(entry, service)
        // These are the permissions Exact checks before it reads the dump.
        shadowOf(app).grantPermissions(Exact.DUMP, Exact.BATTERY_STATS, Exact.USAGE_STATS, Exact.ACROSS_USERS)

        val act = open(Route.Exact)
        until(act, "exact on") { "Exact mode is on" in shown(act) }
        // Robolectric's pipe now and then hands the reader nothing (every way then reports
        // "Android returned nothing"); a second "Read now" is what a user would do.
        val worked = { shown(act).any { it.endsWith("worked (2 apps)") } }
        // Up to three extra reads are tried. runCatching swallows each timeout, so only the final
        // until below can fail the test.
        repeat(3) { if (!worked()) { tap(act, "Read now"); runCatching { until(act, "dump read", worked) } } }
        until(act, "dump read", worked)
        // The stored result must agree with "(2 apps)" on the screen.
        assertEquals(2, Exact.last(app)!!.apps)
    }

    @Test
    fun changingSensitivityAndTheDrainAlertIsSaved() {
        val act = open(Route.Insights)
        until(act, "insights settings") { "Sensitivity" in shown(act) }
        tap(act, "High")
        assertEquals(2, g.settings.value.drainSens)
        // A default of -1 means a missing key fails the test instead of passing silently.
        assertEquals(2, app.getSharedPreferences("juice", 0).getInt("drainSens", -1))
        tap(act, "Alert me about unusual drain")
        // One tap turns the drain alert off.
        assertEquals(false, g.settings.value.drainAlert)
    }

    @Test
    fun runsShortenedByASoftwareUpdateShowInChanges() {
        val day = 86_400_000L
        // The old build falls 70% in 14 h, or 5%/h, so a full battery lasts 20 h. The new build
        // falls 88% in 14 h, about 6.29%/h, so it lasts about 15.9 h. That is roughly 20% shorter,
        // as asserted.
        val t0 = System.currentTimeMillis() - 7 * day
        runBlocking {
            // Three 14-hour runs on the old build down to 30%, three on the new one down to 12%.
            for (i in 0..5) g.dao.insertRun(Run(t0 + i * day, t0 + i * day + 14 * 3_600_000L, 100, if (i < 3) 30 else 12, 120, 180, 12.0, 3.0, 80, null, 330, 0, 0, true, false,
                RunExtra(build = if (i < 3) "acme/phone:15/OLD" else "acme/phone:16/NEW").encode()))
        }
        val act = launch().get()
        // The History tab is reached by clicking its label instead of calling onTabSelect.
        click(act, "History")
        until(act, "changes row") { "Changes" in shown(act) }
        tap(act, "Changes")
        assertEquals(Route.Changes, act.stack.last())
        until(act, "changes screen") { shown(act).any { it.startsWith("Software updated ") } }
        assertTrue(shown(act).toString(), "Battery runs about 20% shorter since the software update" in shown(act))

        click(act, "Back")
        // Returning from Changes must bring back the History row and drop the update text.
        until(act, "back on history") { "Changes" in shown(act) && "Software updated " !in shown(act).joinToString() }
        click(act, "Health")
        until(act, "health tab") { "Charge cycles" in shown(act) }
    }
}
