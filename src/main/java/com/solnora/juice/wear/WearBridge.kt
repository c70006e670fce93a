package com.solnora.juice.wear

import android.content.Context
import android.os.Build

import com.google.android.gms.common.internal.PendingResultUtil
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.solnora.juice.Graph
import com.solnora.juice.core.DataPaths
import com.solnora.juice.core.JuiceJson
import com.solnora.juice.core.WearPayload

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

/** Pushes the latest device data to the watch as a Data Item. */
class WearBridge(private val ctx: Context, private val g: Graph) {
    // False under Robolectric.
    private val ok = Build.FINGERPRINT != "robolectric"

    // The connected watch's display name (null when no watch / unknown).
    val watchName = MutableStateFlow<String?>(null)

    fun pushDevices() {
        if (!ok) return
        val p = g.settings.value
        // Settings are read once here, so the pushed payload reflects preferences at call time.
        // The low-alert percent is capped at 30, e.g. 45 becomes 30 and 20 stays 20.
        val payload = WearPayload(
            devices = g.recorder.allDevices(),
            fahrenheit = p.fahrenheit,
            phoneAlertPct = p.alarms.lowPct.let { if (it > 30) 30 else it },
            phoneAlertOn = p.alarms.lowOn,
            sentAt = System.currentTimeMillis()
        )
        g.scope.launch {
            // Any failure while building or sending is swallowed, so a push that fails leaves no
            // trace.
            runCatching {
                val req = PutDataMapRequest.create(DataPaths.DEVICES).apply {
                    val map = dataMap
                    map.putString("json", JuiceJson.encode(payload))
                    // Uses the same timestamp as payload.sentAt, so "at" and the encoded JSON
                    // always agree.
                    map.putLong("at", payload.sentAt)
                }.asPutDataRequest().apply { setUrgent() }
                val client = Wearable.getDataClient(ctx).asGoogleApiClient()
                val request = Wearable.DataApi.putDataItem(client, req)
                PendingResultUtil.toTask(request) { it.dataItem }.await()
            }
        }
    }

    /** Refreshes [watchName] from the first connected node. Bounded (5 s) and swallowed on failure. */
    suspend fun refreshWatchName() {
        if (!ok) return
        // A timeout or error becomes null, which also clears a previously known name.
        watchName.value = runCatching {
            withTimeout(5_000) { getConnectedNodes(ctx)?.firstOrNull()?.let { it.displayName } }
        }.getOrNull()
    }

    companion object {
        /** Best-effort "is a watch reachable?" check. Never throws: returns true only when at least
         *  one connected node is reported within 5 s, false otherwise. runCatching also swallows the
         *  TimeoutCancellationException, so a timeout yields false. */
        suspend fun watchConnected(context: Context): Boolean {
            // Repeats the instance check because the companion cannot read the instance's ok
            // field.
            if (Build.FINGERPRINT == "robolectric") return false
            return runCatching {
                withTimeout(5_000) { getConnectedNodes(context)?.isNotEmpty() == true }
            }.getOrDefault(false)
        }

        /** Queries the Wearable node API for the currently connected nodes and awaits the result. */
        private suspend fun getConnectedNodes(context: Context): List<Node>? {
            val client = Wearable.getNodeClient(context).asGoogleApiClient()
            val req = Wearable.NodeApi.getConnectedNodes(client)
            val pending = PendingResultUtil.toTask(req) { it.nodes }
            return pending.await()
        }
    }
}
