package com.solnora.juice.work

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.solnora.juice.getGraph
import com.solnora.juice.service.LiveService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Short one-shot worker that runs while the device is charging, sampling every
 * minute for up to nine minutes, then chains the next window unless
 * LiveService has taken over.
 */
class ChargeWatch(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    /**
     * Runs in short windows so each stays under WorkManager's ten-minute execution limit; the
     * chained request keeps sampling going while charging.
     */
    override suspend fun doWork(): Result {
        val g = applicationContext.getGraph()
        return try {
            // first sample immediately, then minute-by-minute for up to ~9 min
            runCatching { g.recorder.tick(record = true) }
            val until = System.currentTimeMillis() + 9 * 60 * 1000L
            while (System.currentTimeMillis() < until && !LiveService.running) {
                delay(60_000)
                runCatching { g.recorder.tick(record = true) }
            }
            // chain the next window unless LiveService is running
            if (!LiveService.running) restart(applicationContext)
            Result.success()
        } catch (e: CancellationException) {
            // on cancellation, take one last sample if the charger is no longer plugged in
            if (!isPlugged(applicationContext)) {
                // The worker's own coroutine is already cancelled here, so the last sample runs in
                // the graph scope instead.
                g.scope.launch { runCatching { g.recorder.tick(record = true) } }
            }
            // Rethrown so WorkManager still sees the stop as a cancellation rather than a result.
            throw e
        }
    }

    companion object {
        private const val NAME = "juice-charge-watch"
        private fun request() = OneTimeWorkRequestBuilder<ChargeWatch>()
            .setConstraints(Constraints.Builder().setRequiresCharging(true).build())
            .build()

        private fun restart(context: Context) = runCatching {
            // REPLACE because this runs from inside the current window, whose entry still holds
            // the name.
            WorkManager.getInstance(context).enqueueUniqueWork(NAME, ExistingWorkPolicy.REPLACE, request())
        }

        fun arm(ctx: Context) {
            if (LiveService.running) return
            runCatching {
                // KEEP so repeated calls never reset a window that is already queued or running.
                WorkManager.getInstance(ctx).enqueueUniqueWork(NAME, ExistingWorkPolicy.KEEP, request())
            }
        }

        fun isPlugged(ctx: Context): Boolean {
            val i = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            // A missing sticky intent or extra counts as unplugged.
            return (i?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
        }
    }
}
