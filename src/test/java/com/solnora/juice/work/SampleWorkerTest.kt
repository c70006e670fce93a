/*
 * Robolectric tests covering two workers: SampleWorker's 15-minute periodic schedule and one run
 * of it, and when ChargeWatch gets queued. Each run sets a fake battery reading, calls doWork
 * directly and checks the percentage that lands in the Graph's live value. setUp builds a fresh
 * Graph and initialises WorkManager before any test schedules work.
 */
package com.solnora.juice.work

import android.app.Application
import android.os.BatteryManager.BATTERY_PLUGGED_AC
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.solnora.juice.Graph
import com.solnora.juice.LiveTestKit.battery
import com.solnora.juice.LiveTestKit.freshGraph
import com.solnora.juice.LiveTestKit.initWork
import com.solnora.juice.service.LiveService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SampleWorkerTest {
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private lateinit var g: Graph

    @Before
    fun setUp() {
        g = freshGraph(ctx)
        initWork(ctx)
    }

    /**
     * Blocks on the future for every WorkInfo under a unique name; an empty list means nothing is
     * queued under that name.
     */
    private fun work(name: String) = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(name).get()

    /**
     * Calls doWork directly, so constraints and scheduling are skipped; the cast throws
     * ClassCastException for any worker that isn't a CoroutineWorker.
     */
    private fun run(cls: Class<out ListenableWorker>) =
        runBlocking { (TestListenableWorkerBuilder.from(ctx, cls).build() as androidx.work.CoroutineWorker).doWork() }

    @Test
    fun scheduledEvery15MinutesAndARunRecordsSyncsLiveAndSucceeds() {
        SampleWorker.schedule(ctx)
        val info = work("juice-sample").single()
        assertEquals(false, info.state.isFinished)
        assertEquals(TimeUnit.MINUTES.toMillis(15), info.periodicityInfo?.repeatIntervalMillis)

        // Sets 70 percent with plug flag 0 (no charger), so after the run the live value should
        // read 70.
        battery(ctx, 70, 0)
        assertEquals(ListenableWorker.Result.success(), run(SampleWorker::class.java))
        assertEquals(70, g.live.value?.pct)
        assertEquals(LiveService::class.java.name, shadowOf(ctx).nextStartedService.component?.className)
    }

    @Test
    fun chargeWatchArmsOnlyWithoutLiveServiceAndNeedsCharging() {
        // LiveService.running is shared static state, so it must be set before each arm call to
        // choose the outcome.
        LiveService.running = true
        ChargeWatch.arm(ctx)
        assertTrue(work("juice-charge-watch").isEmpty())

        LiveService.running = false
        ChargeWatch.arm(ctx)
        assertTrue(work("juice-charge-watch").single().constraints.requiresCharging())

        // With the live service up, one window takes one sample and chains nothing.
        LiveService.running = true
        battery(ctx, 55, BATTERY_PLUGGED_AC)
        assertEquals(ListenableWorker.Result.success(), run(ChargeWatch::class.java))
        assertEquals(55, g.live.value?.pct)
    }
}
