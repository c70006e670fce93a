/*
 * Checks how the reader settles the unit of the raw current figure. With the screen on and a raw
 * figure of 1200, readings taken unplugged never vote for milliamps and leave the stored unit
 * unset. Readings taken on a charger vote until the calibration in settings becomes milliamps.
 */
package com.solnora.juice.data

import android.app.Application
import android.os.BatteryManager
import android.os.BatteryManager.BATTERY_PLUGGED_AC
import android.os.PowerManager
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.core.CurrentUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryReaderTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    @Test
    fun milliampVotesCountOnlyWithAChargerAttached() {
        val g = freshGraph(ctx)
        shadowOf(ctx.getSystemService(PowerManager::class.java)).setIsInteractive(true)
        shadowOf(ctx.getSystemService(BatteryManager::class.java))
            .setLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1200L)
        // Screen on and unplugged: a small figure stays microamps, with the discharge sign.
        battery(ctx, 60, 0)
        // Read as microamps, 1200 is 1.2 mA. It is kept as 1 and given the minus sign, so all six
        // reads give -1.
        assertEquals(List(6) { -1 }, List(6) { g.reader.read()!!.ma })
        assertNull(g.settings.currentCal().unit)
        // Charging, the same figure votes for milliamps; the fifth vote settles the unit.
        battery(ctx, 60, BATTERY_PLUGGED_AC)
        // The first four reads still treat 1200 as microamps, giving 1. From the fifth read on it
        // is taken as milliamps.
        assertEquals(listOf(1, 1, 1, 1, 1200), List(5) { g.reader.read()!!.ma })
        assertEquals(CurrentUnit.MILLI, g.settings.currentCal().unit)
    }
}
