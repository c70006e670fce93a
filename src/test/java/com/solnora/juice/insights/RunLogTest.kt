/*
 * Checks that g.runs.onPlugIn closes the discharge run that ends at the plug and stores per-app
 * foreground minutes, read back through RunExtra.decode. Usage-stats access is allowed through
 * AppOps, and events on the shadow UsageStatsManager supply the foreground interval.
 */
package com.solnora.juice.insights

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.os.BatteryManager
import android.os.Process
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.core.RunExtra
import com.solnora.juice.data.Sample
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RunLogTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aRunClosedByThePlugCountsAnAppsWholeMinutesOnScreen() = runBlocking {
        val g = freshGraph(ctx)
        shadowOf(ctx.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName, AppOpsManager.MODE_ALLOWED)
        // Three hours back, so the whole two-hour run and the plug lie in the past.
        val t0 = System.currentTimeMillis() - 3 * 3_600_000L
        // Two hours unplugged, then the plug.
        for (m in 0..120 step 10) g.dao.insert(Sample(t0 + m * 60_000L, 90 - m / 10, -300, 4000, 300, 0,
            BatteryManager.BATTERY_STATUS_DISCHARGING, true, null, 0, 0))
        // The plug comes one minute after the last discharge sample at minute 120, still at 78 %.
        val plugAt = t0 + 121 * 60_000L
        g.dao.insert(Sample(plugAt, 78, 1000, 4000, 300, BatteryManager.BATTERY_PLUGGED_AC,
            BatteryManager.BATTERY_STATUS_CHARGING, true, null, 0, 0))
        // Maps in front for 50 minutes.
        val usm = shadowOf(ctx.getSystemService(UsageStatsManager::class.java))
        // Resumed at minute 20 and paused at minute 70: 50 whole minutes, all inside the run.
        usm.addEvent("com.maps", t0 + 20 * 60_000L, UsageEvents.Event.ACTIVITY_RESUMED)
        usm.addEvent("com.maps", t0 + 70 * 60_000L, UsageEvents.Event.ACTIVITY_PAUSED)

        g.runs.onPlugIn(plugAt)
        // The single stored run's extra is decoded and the maps entry picked out of its app list.
        val app = RunExtra.decode(g.dao.runs(1).single().extra).apps.single { it.pkg == "com.maps" }
        assertEquals(50, app.fgMin)
    }
}
