/*
 * Checks the History and Health tabs and the alarm settings sheet against data stored before
 * launch. Tests insert Samples and Sessions through the DAO and set settings. They then launch
 * MainActivity, switch tabs, and wait on visible text, because loads and Compose frames finish
 * asynchronously. Chart taps are sent as real MotionEvents at computed coordinates, while sliders
 * and switches are driven through their semantics actions. The settings tests also read
 * SharedPreferences "juice" to confirm that the values were persisted.
 */
package com.solnora.juice

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.ScreenTestKit.shown
import com.solnora.juice.ScreenTestKit.tap
import com.solnora.juice.UiTestKit.closeAll
import com.solnora.juice.UiTestKit.idle
import com.solnora.juice.UiTestKit.idleUntil
import com.solnora.juice.UiTestKit.launch
import com.solnora.juice.UiTestKit.nodes
import com.solnora.juice.UiTestKit.texts
import com.solnora.juice.data.Sample
import com.solnora.juice.data.Session
import com.solnora.juice.ui.Route
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HistoryHealthAlarmsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph
    /**
     * This is fixed once per test instance, so sample times and the Route.Charge key computed
     * later all line up.
     */
    private val now = System.currentTimeMillis()
    private val hour = 3_600_000L

    @Before
    fun setUp() {
        g = freshGraph(app)
        battery(app, level = 55, plugged = 0)
    }

    private fun start(): MainActivity = launch().get()

    @After
    fun tearDown() = closeAll()

    /** Lets the app run until [done] holds, for up to a minute (Compose is slow on a busy machine). */
    private fun await(done: () -> Boolean) = repeat(6) { if (!done()) idleUntil(done) }

    /** A 20% → 80% charge whose counter gained 2,400 mAh: a 4,000 mAh battery. */
    private fun charge(start: Long) = Session(start, start + hour, 20, 80, 800_000L, 3_200_000L, 310, 9000, 2, minutes = 60)

    /** Taps the compose view at [fx] of the width and the middle of the node tagged [tag]. */
    private fun touch(act: MainActivity, tag: String, fx: Float) {
        // Compose lays out changed content in draw passes, which Robolectric does not run for the window.
        UiTestKit.composeRoot(act.window.decorView)!!.measureAndLayoutForTest()
        // The node is found by the test tag, and its bounds are read after the forced layout so
        // they match what is on screen.
        val node = nodes(act).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
        val b = node.boundsInRoot
        // For example, with fx = 0.5 on a node spanning 100 to 900 px, x = 100 + 800 × 0.5 = 500.
        val x = b.left + b.width * fx
        val y = b.top + b.height / 2
        val view = UiTestKit.composeRoot(act.window.decorView)!!.view
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // A DOWN and an UP at the same point 50 ms apart make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling lets the tap's effect recompose before the caller reads the screen.
        idle()
    }

    @Test
    fun storedSamplesShowInTheHistoryChartAndASessionOpensItsDetail() {
        // The fifth sample field, 290 + i % 3 × 10, cycles through 290, 300 and 310, which gives
        // the 29–31 °C range asserted below.
        runBlocking {
            // Twenty hours of readings at 37%, 29 to 31 °C, ten minutes apart.
            for (i in 1..120) g.dao.insert(Sample(now - 20 * hour + i * 600_000L, 37, -300, 3900, 290 + i % 3 * 10, 0, 3, false, null, 0, 0))
            g.dao.insertSession(charge(now - 5 * hour))
        }
        // Celsius is forced so the range string can be matched exactly.
        g.settings.update { it.copy(fahrenheit = false) }
        val act = start()
        MainActivity.onCharges(act, 0)
        MainActivity.onTabSelect(act, 1)
        // "20% → 80%" is the session row built from the start and end percentages of charge().
        await { "20% → 80%" in shown(act) }

        val seen = shown(act)
        assertFalse(seen.toString(), seen.any { it.startsWith("History builds up") })
        assertTrue(seen.toString(), "29°C – 31°C" in seen)
        // A tap half way along the 24 hours picks a stored reading.
        touch(act, "history-chart", 0.5f)
        assertTrue(shown(act).toString(), shown(act).any { it.startsWith("37% ·") })

        tap(act, "20% → 80%")
        // The charge route is keyed by the session's start time.
        assertEquals(Route.Charge(now - 5 * hour), act.stack.last())
        await { "Added" in shown(act) }
        // "60%" is the 80 − 20 that the session added.
        assertTrue(shown(act).toString(), "60%" in shown(act) && shown(act).any { it.startsWith("Charge on ") })
    }

    @Test
    fun theRangeChoiceReadsItsOwnWindow() {
        // A session 3 days ago is outside 24 hours and inside 7 days.
        runBlocking { g.dao.insertSession(charge(now - 72 * hour)) }
        val act = start()
        MainActivity.onCharges(act, 0)
        MainActivity.onTabSelect(act, 1)
        await { "24 hours" in shown(act) }
        // The extra idle gives a late load time to show the row before its absence is asserted.
        idle(1000)
        assertFalse("20% → 80%" in shown(act))
        tap(act, "7 days")
        await { "20% → 80%" in shown(act) }
        assertTrue("20% → 80%" in shown(act))
    }

    @Test
    fun theChartFollowsTheRangeAndEachStatShowsItsUnitOnce() {
        // Samples with i ≤ 47 are at most 23.5 hours old and read 300. That is why the 24-hour
        // chart shows "30°C – 30°C", while 7 days, which also includes the older 250 readings,
        // shows "25°C – 30°C". The sessions at 3 and 10 days give one charge row in 7 days and two
        // in 30 days.
        runBlocking {
            // Three days of screen-off readings half an hour apart, losing 1% every 2 hours and asleep
            // 3/4 of the time: 25 °C before the last day, 30 °C in it.
            for (i in 1..144) g.dao.insert(Sample(now - i * 1_800_000L, 50 + i / 4, -300, 3900, if (i <= 47) 300 else 250, 0, 3, false, null, 500_000_000L - i * 450_000L, 1_000_000_000L - i * 1_800_000L))
            // One more charge in each longer range.
            for (days in listOf(3, 10)) g.dao.insertSession(charge(now - days * 24 * hour))
        }
        g.settings.update { it.copy(fahrenheit = false) }
        val act = start()
        MainActivity.onCharges(act, 0)
        MainActivity.onTabSelect(act, 1)
        // Hour labels such as "9 AM" mark the 24-hour axis. Weekday names mark the 7-day axis, and
        // a month and day mark the 30-day axis.
        val hours = Regex("\\d{1,2} [AP]M")
        val weekdays = Regex("Mon|Tue|Wed|Thu|Fri|Sat|Sun")
        await { shown(act).any(hours::matches) }
        assertTrue(shown(act).toString(), "30°C – 30°C" in shown(act))
        // "0.5" then "%/h", not "0.5%/h" then "%/h".
        for ((tag, unit) in listOf("drain-off" to "%/h", "deep-sleep" to "%")) {
            val stat = nodes(act).first { it.config.getOrNull(SemanticsProperties.TestTag) == "history-metric-$tag" }
            // This gathers every text fragment under the stat's subtree. Exactly one may end with
            // the unit, so the value and the unit are not both suffixed.
            val parts = UiTestKit.all(stat).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
            assertEquals(parts.toString(), 1, parts.count { it.endsWith(unit) })
        }

        tap(act, "7 days")
        await { "20% → 80%" in shown(act) }
        assertTrue(shown(act).toString(), shown(act).any(weekdays::matches) && shown(act).none(hours::matches))
        assertTrue(shown(act).toString(), "25°C – 30°C" in shown(act))

        tap(act, "30 days")
        await { shown(act).count { it == "20% → 80%" } == 2 }
        assertTrue(shown(act).toString(), shown(act).any(Regex("[A-Z][a-z]{2} \\d{1,2}")::matches) && shown(act).none(weekdays::matches))
    }

    @Test
    fun theHealthTabShowsTheCapacityComputedFromStoredSessions() {
        // Each of the three sessions goes from 20% to 80% and gains 2,400 mAh, which scales to
        // 4,000 mAh for a full charge.
        runBlocking { for (d in 1..3) g.dao.insertSession(charge(now - d * 24 * hour)) }
        g.settings.update { it.copy(designMah = 5000) }
        val act = start()
        MainActivity.onTabSelect(act, 2)
        await { "4,000 mAh now" in texts(act) }
        val seen = texts(act)
        assertTrue(seen.toString(), "4,000 mAh now" in seen && "5,000 mAh new" in seen)
        // "80" is 4,000 / 5,000, the measured capacity over the design capacity set just above.
        assertTrue(seen.toString(), "80" in seen && "Good" in seen)
    }

    @Test
    fun withoutChargesTheHealthTabIsStillLearning() {
        val act = start()
        MainActivity.onTabSelect(act, 2)
        // With no sessions stored, the tab shows its learning text and "--" in place of a number.
        await { "Shows up after a few charges that add 15% or more." in texts(act) }
        assertTrue(texts(act).toString(), "--" in texts(act))
    }

    @Test
    fun movingTheChargeLimitSavesItInSettings() {
        val act = start()
        MainActivity.openSheet(act)
        await { "Charge alarm" in texts(act) }
        // The charge limit is the first slider; a drag to 87 snaps to 85.
        val slider = nodes(act).first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
        // The value is set through the semantics action, as a drag would end. The stored value is
        // the snapped one, not 87.
        slider.config[SemanticsActions.SetProgress].action!!.invoke(87f)
        idle()
        assertEquals(85, g.settings.value.alarms.limitPct)
        // Reading with a default of 0 makes sure the key was actually written, and not just left
        // at a default.
        assertEquals(85, app.getSharedPreferences("juice", 0).getInt("a_limitPct", 0))
        assertTrue(texts(act).toString(), "85%" in texts(act))

        // Below 50 it holds at 50.
        nodes(act).first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
            .config[SemanticsActions.SetProgress].action!!.invoke(20f)
        idle()
        // Any request below the floor is stored as 50.
        assertEquals(50, g.settings.value.alarms.limitPct)
    }

    @Test
    fun levelAlarmsAndTheAlertSoundAreSaved() {
        val act = start()
        MainActivity.openSheet(act)
        await { "Alert sound" in texts(act) }
        tap(act, "Fully charged")
        // A single tap on the row turns fullOn to true.
        assertTrue(g.settings.value.alarms.fullOn)
        tap(act, "Alert sound")
        // Tapping "Alert sound" turns insistent off, and the label then reads "Plays once".
        assertFalse(g.settings.value.insistent)
        assertTrue(texts(act).toString(), "Plays once" in texts(act))
    }
}
