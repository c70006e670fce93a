package com.solnora.juice.data

import android.app.Application
import android.os.BatteryManager.BATTERY_HEALTH_GOOD
import android.os.BatteryManager.BATTERY_PLUGGED_AC
import android.os.BatteryManager.BATTERY_STATUS_CHARGING
import android.os.BatteryManager.BATTERY_STATUS_DISCHARGING
import com.solnora.juice.Graph
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.LiveTestKit.initWork
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph

    @Before
    fun setUp() {
        g = freshGraph(ctx)
        initWork(ctx)
    }

    @Test
    fun ticksAcrossAPlugChangeStoreSamplesAndTheChargeSession() = runBlocking {
        battery(ctx, 50, 0)
        g.recorder.tick(true)
        battery(ctx, 52, BATTERY_PLUGGED_AC, tempDeci = 312)
        val plugged = g.recorder.tick(true)!!
        assertEquals(plugged, g.live.value)
        assertEquals(52, g.self.value?.pct)
        // The plug change writes a row at once; a plugged reading within 55 s of it does not.
        battery(ctx, 53, BATTERY_PLUGGED_AC)
        g.recorder.tick(true)
        assertEquals(listOf(50 to 0, 52 to BATTERY_PLUGGED_AC), g.dao.since(0L).map { it.pct to it.plugged })
        assertEquals(312, g.dao.last()?.tempDeci)
        assertEquals(plugged.t, g.recorder.openSession()?.first)

        // Unplugged ten minutes later: the open session becomes a row.
        g.recorder.onReading(plugged.copy(t = plugged.t + 600_000L, pct = 54, plugged = 0, status = BATTERY_STATUS_DISCHARGING), true)
        val s = g.dao.sessions(5).single()
        assertEquals(listOf(plugged.t, 52L, 53L, 10L, BATTERY_PLUGGED_AC.toLong()),
            listOf(s.start, s.startPct.toLong(), s.endPct.toLong(), s.minutes.toLong(), s.plugged.toLong()))
        assertEquals(3, g.dao.count())
        assertNull(g.recorder.openSession())
        assertEquals(1, g.recorder.sessionCount)
    }

    @Test
    fun chargeSessionRulesForHotAndFullTimeAndShortCharges() = runBlocking {
        val t0 = System.currentTimeMillis()
        suspend fun at(min: Int, pct: Int, plugged: Int, tempDeci: Int) = g.recorder.onReading(
            Reading(t0 + min * 60_000L, pct, if (plugged != 0) BATTERY_STATUS_CHARGING else BATTERY_STATUS_DISCHARGING,
                plugged, BATTERY_HEALTH_GOOD, tempDeci / 10.0, 4000, if (plugged != 0) 1000 else -300, null, null,
                true, null, null, null, 0L, 0L),
            true,
        )
        // A charge under two minutes leaves no row.
        at(0, 40, BATTERY_PLUGGED_AC, 300)
        at(1, 41, 0, 300)
        assertTrue(g.dao.sessions(5).isEmpty())
        assertNull(g.recorder.openSession())

        at(10, 90, BATTERY_PLUGGED_AC, 300)
        // Hot time adds each gap before a reading at 35 °C or more, at most five minutes a gap.
        at(12, 95, BATTERY_PLUGGED_AC, 360)
        at(32, 100, BATTERY_PLUGGED_AC, 370)
        at(34, 100, 0, 300)
        val s = g.dao.sessions(5).single()
        assertEquals(7, s.hotMin)
        assertEquals(370, s.maxTempDeci)
        assertEquals(4000, s.maxMw)
        // Full time counts plugged gaps from 95 % up, skipping gaps over ten minutes.
        assertEquals(2, s.fullMin)
        assertEquals(24, s.minutes)
    }

    @Test
    fun aHotSpellCutByAGapInTheReadingsEndsAtItsLastReadingWithItsOwnPeak() = runBlocking {
        val t0 = System.currentTimeMillis()
        // 40 °C, then 41 °C five minutes on, then no reading for 55 minutes: the hotter reading after the gap is not part of it.
        for ((min, deci) in listOf(0 to 400, 5 to 410, 60 to 450)) g.recorder.onReading(Reading(t0 + min * 60_000L, 60,
            BATTERY_STATUS_DISCHARGING, 0, BATTERY_HEALTH_GOOD, deci / 10.0, 4000, -300, null, null, true, null, null, null, 0L, 0L), true)
        val e = withTimeout(10_000) { while (g.dao.heat(5).isEmpty()) delay(20); g.dao.heat(5).single() }
        assertEquals(listOf(t0, t0 + 300_000L, 410L, t0 + 300_000L), listOf(e.start, e.end, e.peakDeci.toLong(), e.peakAt))
        assertEquals(1.0, e.screenOnShare, 0.0)
    }
}
