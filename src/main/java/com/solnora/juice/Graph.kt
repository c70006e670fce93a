package com.solnora.juice

import android.content.Context
import com.solnora.juice.alerts.Notifier
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.data.BatteryReader
import com.solnora.juice.data.JuiceDb
import com.solnora.juice.data.Recorder
import com.solnora.juice.data.SampleDao
import com.solnora.juice.data.SettingsStore
import com.solnora.juice.insights.DrainAlert
import com.solnora.juice.insights.RunLog
import com.solnora.juice.sync.SyncManager
import com.solnora.juice.wear.WearBridge
import h2.s_2
import i5.D_2
import i5.O_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class Graph(val app: Context) {

    val scope: CoroutineScope =
        CoroutineScope(
            D_2.d() + O_2.a
        )

    val settings: SettingsStore = SettingsStore(app)

    val db: JuiceDb by s_2.A { JuiceDb.open(app) }

    /**
     * Calls db.dao() on every read instead of caching the result.
     */
    val dao: SampleDao
        get() = db.dao()

    val reader: BatteryReader = BatteryReader(app, settings)

    /**
     * Members built here get this before construction ends, so properties declared further down,
     * such as recorder or others, are still null when their constructors run.
     */
    val notifier: Notifier = Notifier(app, this)

    val sync: SyncManager = SyncManager(app, this)

    val wear: WearBridge = WearBridge(app, this)

    val recorder: Recorder = Recorder(app, this)

    val runs: RunLog = RunLog(app, this)

    val drain: DrainAlert = DrainAlert(app, this)

    val live: MutableStateFlow<Any?> =
        MutableStateFlow(null)

    val others: MutableStateFlow<List<DeviceSnapshot>> =
        MutableStateFlow(emptyList<DeviceSnapshot>())

    val self: MutableStateFlow<Any?> =
        MutableStateFlow(null)

    companion object {
        @Volatile
        private var instance: Graph? = null

        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // stops two threads from each building a Graph.
        fun get(ctx: Context): Graph =
            instance ?: synchronized(this) {
                // Keeps the application context, so an activity passed in is never held.
                instance ?: Graph(ctx.applicationContext).also { instance = it }
            }
    }
}
