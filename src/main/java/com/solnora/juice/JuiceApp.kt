/*
 * Runs startup once per process: fetches the graph, calls its channel, scheduling and sync entry
 * points in a fixed order, then feeds the recorder every change to others.
 */
package com.solnora.juice

import android.app.Application
import android.os.Build
import com.solnora.juice.insights.InsightNotifs
import com.solnora.juice.service.LiveService
import com.solnora.juice.update.UpdateNotif
import com.solnora.juice.update.Updates
import com.solnora.juice.work.SampleWorker
import kotlinx.coroutines.launch

class JuiceApp : Application()  {
    override fun onCreate() {
        super.onCreate()
        // Skip all app setup when running under Robolectric.
        if (Build.FINGERPRINT == "robolectric") return
        val graph = getGraph()
        graph.notifier.createChannels()
        UpdateNotif.createChannel(this)
        InsightNotifs.createChannels(this)
        graph.recorder.loadOthers()
        SampleWorker.schedule(this)
        Updates.schedule(this)
        LiveService.sync(this)
        graph.sync.start()
        // StateFlow hands over its current value first, so the recorder also sees the list present
        // when collection starts.
        graph.scope.launch {
            graph.others.collect { graph.recorder.onOthersChanged(it) }
        }
    }
}
