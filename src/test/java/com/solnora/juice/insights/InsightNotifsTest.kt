/*
 * Tests two notifications from the insights code on a fresh graph: the overnight report (id 41),
 * which Reports.maybeOvernight posts once a day after a screen-off night on the charger, and the
 * drain alert (id 40), which the recorder raises from current readings. The night samples go
 * straight into the dao under a default time zone shifted so that now falls at 09:xx local, and
 * restoreZone puts the saved zone back after each test.
 */
package com.solnora.juice.insights

import android.app.Application
import android.app.NotificationManager
import android.os.BatteryManager
import com.solnora.juice.Graph
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.UiTestKit.idleUntil
import com.solnora.juice.data.Reading
import com.solnora.juice.data.Sample
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InsightNotifsTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private val nm = ctx.getSystemService(NotificationManager::class.java)!!
    /**
     * Saved before any test changes it, so restoreZone can put it back.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /** A zone where it is 09:xx at [now], inside the morning window, and a night on the charger with the screen off
     *  from 01:xx to 08:xx. */
    private suspend fun nightOnTheCharger(g: Graph, now: Long) {
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = now }.get(Calendar.HOUR_OF_DAY)
        // Offset that makes the local hour 9, folded into -12..11: UTC 23 gives (9-23).mod(24) =
        // 10, so GMT+10:00, while UTC 20 gives 13, folded to -11, so GMT-11:00.
        val off = (9 - utcHour).mod(24).let { if (it > 11) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off)))
        // Forty-three screen-off charging samples, ten minutes apart, from eight hours to one hour
        // before now, that is 01:xx to 08:xx local.
        for (m in 480 downTo 60 step 10) g.dao.insert(Sample(now - m * 60_000L, 90, null, null, 300,
            BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, false, null, 0, 0))
    }

    @Test
    fun morningAfterANightOnTheChargerPostsReport41OnceADay() = runBlocking {
        val g = freshGraph(ctx)
        val now = System.currentTimeMillis()
        nightOnTheCharger(g, now)
        // Woke at 08:xx: the screen coming on ends the night.
        g.dao.insert(Sample(now - 50 * 60_000L, 90, null, null, 300,
            BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING, true, null, 0, 0))

        Reports.maybeOvernight(ctx, g)
        val n = shadowOf(nm).getNotification(41)
        assertEquals("Last night: on the charger", n.extras.getCharSequence("android.title"))
        // The tap intent carries the overnight key in its OPEN extra.
        assertEquals("overnight", shadowOf(n.contentIntent).savedIntent.getStringExtra("com.solnora.juice.OPEN"))

        // Cancelled and checked again the same day, the report must not be posted a second time.
        nm.cancel(41)
        Reports.maybeOvernight(ctx, g)
        assertNull(shadowOf(nm).getNotification(41))
    }

    @Test
    fun aNightWhoseScreenIsStillOffAtTheMorningCheckIsReported() = runBlocking {
        val g = freshGraph(ctx)
        // No screen-on sample follows, so the night is still open when the check runs.
        nightOnTheCharger(g, System.currentTimeMillis())
        Reports.maybeOvernight(ctx, g)
        assertEquals("Last night: on the charger", shadowOf(nm).getNotification(41)?.extras?.getCharSequence("android.title"))
    }

    @Test
    fun drainAlertFromCurrentReadingsGivesTheMeanRate() = runBlocking {
        val g = freshGraph(ctx)
        // With designMah 4000, current turns into a rate: 440 mA / 4000 mAh = 11 %/h.
        g.settings.update { it.copy(designMah = 4000) }
        val now = System.currentTimeMillis()
        fun off(t: Long, ma: Int) = Sample(t, 80, ma, 4000, 300, 0, BatteryManager.BATTERY_STATUS_DISCHARGING, false, null, 0, 0)
        // Seven usual hours at -100 mA (2.5 %/h of 4,000 mAh), then -440 mA once a minute.
        for (m in 450 downTo 30) g.dao.insert(off(now - m * 60_000L, -100))
        for (m in 20 downTo 1) g.dao.insert(off(now - m * 60_000L, -440))
        g.recorder.onReading(Reading(now, 80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0, BatteryManager.BATTERY_HEALTH_GOOD,
            30.0, 4000, -440, null, null, false, null, null, null, 0L, 0L), true)

        // The recorder hands the reading to the drain alert on another thread; 40 is its notification.
        idleUntil { shadowOf(nm).getNotification(40) != null }
        val n = shadowOf(nm).getNotification(40)
        // Twenty minute-spaced rows at -440 mA, capped by the reading, give a mean of 11.0 %/h
        // against the usual 2.5 %/h.
        assertEquals("11.0%/h over 20 min", n.extras.getCharSequence("android.text"))
    }
}
