/*
 * Handles Wear data and messages on the phone. Each changed "/juice/watch" item with a decodable
 * device JSON reports the watch app version, records the device id, feeds the recorder and sync,
 * then starts an async tick. A "/juice/refresh" message runs a tick and then forceWear on the
 * graph scope.
 */
package com.solnora.juice.wear

import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import com.solnora.juice.core.JuiceJson
import com.solnora.juice.getGraph
import com.solnora.juice.update.Updates
import kotlinx.coroutines.launch

/** Phone receives device snapshots + refresh pings from the Watch node. */
class PhoneWearService : WearableListenerService() {

  override fun onDataChanged(events: DataEventBuffer) {
    val graph = getGraph(applicationContext)
    for (e in events) {
      if (e.type != DataEvent.TYPE_CHANGED) continue
      if (e.dataItem.uri.path != "/juice/watch") continue
      // Items with no "json" string, or whose decode returns null, are skipped entirely.
      val json = DataMapItem.fromDataItem(e.dataItem).dataMap.getString("json") ?: continue
      val snap = JuiceJson.decodeDevice(json) ?: continue

      // Report the watch app's version to Updates.
      runCatching {
        val map = DataMapItem.fromDataItem(e.dataItem).dataMap
        // A missing "appVc" is reported as 0; runCatching keeps a failing report from ending the
        // loop.
        val vc = if (map.containsKey("appVc")) map.getInt("appVc") else 0
        val vn = map.getString("appVn").orEmpty()
        Updates.onWatchReported(applicationContext, vc, vn)
      }

      // Remember the watch's id in settings.
      val mine = (graph.settings.getString("myWatches").orEmpty())
        .split(',').filter { it.isNotBlank() }.toMutableSet()
      // Writes only for a new id: "a,b" plus "b" stays unchanged.
      if (mine.add(snap.id)) graph.settings.putString("myWatches", mine.joinToString(","))

      graph.recorder.mergeOther(snap)
      // Rebroadcast the snapshot to other devices.
      graph.sync.pushOther(snap)
      graph.scope.launch { runCatching { graph.recorder.tick(false) } }
    }
  }

  override fun onMessageReceived(m: MessageEvent) {
    if (m.path != "/juice/refresh") return
    val graph = getGraph(applicationContext)
    graph.scope.launch {
      // A failing tick is swallowed, so forceWear still runs.
      runCatching { graph.recorder.tick(false) }
      graph.recorder.forceWear()
    }
  }
}
