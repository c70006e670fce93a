/*
 * Sends BOOT_COMPLETED to this package and checks that the boot receiver leaves one unfinished
 * juice-sample unique work and asks to start LiveService.
 */
package com.solnora.juice.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.LiveTestKit.initWork
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BootReceiverTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()

    @Test
    fun bootSchedulesSamplingAndStartsLiveService() {
        freshGraph(ctx)
        // WorkManager is set up for the test before the receiver can enqueue anything.
        initWork(ctx)
        ctx.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.packageName))
        // Broadcasts are delivered on the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle()

        val work = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("juice-sample").get()
        assertEquals(listOf(false), work.map { it.state.isFinished })
        assertEquals(LiveService::class.java.name, shadowOf(ctx).nextStartedService.component?.className)
    }
}
