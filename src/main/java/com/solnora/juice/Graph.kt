/*
 * Builds one process-wide set of app components in declaration order, plus shared state flows;
 * get() makes it once, and the database opens only when first read.
 */
package com.solnora.juice

import android.content.Context
import com.solnora.juice.alerts.Notifier
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.data.BatteryReader
import com.solnora.juice.data.JuiceDb
import com.solnora.juice.data.Reading
import com.solnora.juice.data.Recorder
import com.solnora.juice.data.SampleDao
import com.solnora.juice.data.SettingsStore
import com.solnora.juice.insights.DrainAlert
import com.solnora.juice.insights.RunLog
import com.solnora.juice.sync.SyncManager
import com.solnora.juice.wear.WearBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

class Graph(val app: Context) {

    /**
     * SupervisorJob stops one failed child from cancelling its siblings or the scope.
     */
    val scope: CoroutineScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Default
        )

    val settings: SettingsStore = SettingsStore(app)

    /**
     * Default lazy is synchronized, so concurrent first reads open the database once; dao reads
     * trigger it too.
     */
    val db: JuiceDb by lazy { initializer(this) }

    val dao: SampleDao
        get() = db.dao()

    val reader: BatteryReader = BatteryReader(app, settings)

    /**
     * These constructors get the graph mid-build, so any of them reading a later field such as
     * live would see null.
     */
    val notifier: Notifier = Notifier(app, this)

    val sync: SyncManager = SyncManager(app, this)

    val wear: WearBridge = WearBridge(app, this)

    val recorder: Recorder = Recorder(app, this)

    val runs: RunLog = RunLog(app, this)

    val drain: DrainAlert = DrainAlert(app, this)

    val live: MutableStateFlow<Reading?> =
        MutableStateFlow(null)

    val others: MutableStateFlow<List<DeviceSnapshot>> =
        MutableStateFlow(emptyList<DeviceSnapshot>())

    val self: MutableStateFlow<DeviceSnapshot?> =
        MutableStateFlow(null)

    companion object {
        @Volatile
        private var instance: Graph? = null

        // Double-checked locking: the first caller's application context wins, and later calls
        // return that graph whatever context they pass.
        fun get(ctx: Context): Graph =
            instance ?: synchronized(this) {
                instance ?: Graph(ctx.applicationContext).also { instance = it }
            }

        /** Opens the database for [Graph.db] on first use. */
        @JvmStatic
        fun initializer(graph: Graph): JuiceDb = JuiceDb.open(graph.app)
    }
}
