/*
 * Runs one background pass that syncs, records a sample, catches up runs, refreshes top apps, may
 * post overnight and weekly digests, then updates widgets and LiveService. The steps run in this
 * fixed order on the shared graph, and schedule repeats the pass every 15 minutes as unique
 * periodic work.
 */
package com.solnora.juice.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.ExistingPeriodicWorkPolicy
import com.solnora.juice.getGraph
import com.solnora.juice.insights.Reports
import com.solnora.juice.insights.TopApps
import com.solnora.juice.service.LiveService
import com.solnora.juice.widget.Widgets
import java.util.concurrent.TimeUnit

class SampleWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val graph = applicationContext.getGraph()
        // Every step is independent and caught: a failure in one must never starve the others.
        runCatching { graph.sync.refreshOnce() }
        runCatching { graph.recorder.tick(record = true) }
        runCatching { graph.runs.catchUp() }
        runCatching { TopApps.refresh(applicationContext, graph) }
        // overnight and weekly digests
        runCatching { Reports.maybeOvernight(applicationContext, graph) }
        runCatching { Reports.maybeWeekly(applicationContext, graph) }
        runCatching { Widgets.updateAll(applicationContext) }
        runCatching { LiveService.sync(applicationContext) }
        // Returns success even when every step failed, so WorkManager never retries this run and
        // waits for the next period.
        return Result.success()
    }

    companion object {
        fun schedule(ctx: Context) {
            // Fifteen minutes is the shortest period WorkManager allows for periodic work.
            val request = PeriodicWorkRequestBuilder<SampleWorker>(15, TimeUnit.MINUTES).build()
            // UPDATE keeps an existing chain with this name and applies the new request, so
            // repeated calls never create a second one.
            WorkManager.getInstance(ctx).enqueueUniquePeriodicWork(
                "juice-sample",
                ExistingPeriodicWorkPolicy.UPDATE,
                request,
            )
        }
    }
}
