/*
 * Checks that the application's start-up, run the way a device runs it, creates the four
 * notification channels, leaves the two named unique works pending and starts the live service.
 * The test resets the shared Graph and starts the manifest's content providers before calling
 * onCreate, because Robolectric does neither on its own.
 */
package com.solnora.juice

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.LiveTestKit.startProviders
import com.solnora.juice.service.LiveService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class JuiceAppTest {
    @Test
    fun startupMakesChannelsSchedulesSamplingAndStartsLiveService() {
        val app = RuntimeEnvironment.getApplication() as JuiceApp
        freshGraph(app)
        startProviders(app)
        ShadowBuild.setFingerprint("test")
        app.onCreate()

        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels.map { it.id }
        assertTrue(channels.toString(), channels.containsAll(listOf("live", "alerts", "drain", "reports")))
        // WorkManager comes up through the manifest's start-up provider, as on a device.
        for (name in listOf("juice-sample", "juice-updates")) {
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get()
            // Each name must hold exactly one work item that is not finished (enqueued, running or
            // blocked). An empty list or a second entry fails the check.
            assertEquals(name, listOf(false), work.map { it.state.isFinished })
        }
        // nextStartedService takes the earliest service start Robolectric recorded, so the live
        // service must be the first service that start-up starts.
        assertEquals(LiveService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
