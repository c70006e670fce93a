package com.solnora.juice.wear

import android.content.Context
import android.os.Build

import com.google.android.gms.common.api.internal.F_2
import com.google.android.gms.common.api.k_2
import com.google.android.gms.common.internal.t_2
import com.solnora.juice.Graph
import com.solnora.juice.core.JuiceJson
import com.solnora.juice.core.WearPayload

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

import J.s_2
import n3.m_2
import n3.n_2
import app.parcel.Y_2
import app.parcel.c0_2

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
        // lowPct is capped at 30, e.g. 45 becomes 30 and 20 stays 20.
        val payload = WearPayload(
            devices = g.recorder.allDevices(),
            fahrenheit = p.fahrenheit,
            lowPct = p.alarms.lowPct.let { if (it > 30) 30 else it },
            lowOn = p.alarms.lowOn,
            sentAt = System.currentTimeMillis()
        )
        g.scope.launch {
            // Any failure while building or sending is swallowed, so a push that fails leaves no
            // trace.
            runCatching {
                val req = s_2.d().apply {
                    val map = (c_3 as n3.i_2).a
                    map["json"] = JuiceJson.encode(payload)
                    // Uses the same timestamp as payload.sentAt, so "at" and the encoded JSON
                    // always agree.
                    map["at"] = payload.sentAt
                }.b().apply { d = 0L }
                val client = O2.a_2(ctx, null, n_2.a, m_2.a, k_2.c).asGoogleApiClient()
                val request = o3.l_2(client, req)
                t_2.l((client as F_2).b.doRead(request), f4.a_2(15)).await()
            }
        }
    }

    /** Refreshes [watchName] from the first connected node. Bounded (5 s) and swallowed on failure. */
    suspend fun refreshWatchName() {
        if (!ok) return
        // A timeout or error becomes null, which also clears a previously known name.
        watchName.value = runCatching {
            withTimeout(5_000) { getConnectedNodes(ctx)?.firstOrNull()?.let { (it as c0_2).b } }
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
        private suspend fun getConnectedNodes(context: Context): List<n3.k_2>? {
            val client = O2.a_2(context, null, n_2.a, m_2.a, k_2.c).asGoogleApiClient()
            val req = Y_2(client, 1)
            val pending = t_2.l((client as F_2).b.doRead(req), i4.a_2())
            return pending.await()
        }
    }
}
