package com.solnora.juice

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.solnora.juice.core.Pairing
import com.solnora.juice.data.Reading
import com.solnora.juice.ui.BodyText
import com.solnora.juice.ui.DetailScreen
import com.solnora.juice.ui.Frame
import com.solnora.juice.ui.Metric
import com.solnora.juice.ui.NowScreen
import com.solnora.juice.ui.Route
import com.solnora.juice.ui.RouteKeys
import com.solnora.juice.ui.Sym
import com.solnora.juice.ui.UpdateHost
import com.solnora.juice.ui.Vm
import com.solnora.juice.ui.theme.JuiceTheme
import com.solnora.juice.update.Updates
import com.solnora.juice.update.WatchUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItemDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.LifecycleEventEffect
import com.solnora.juice.alerts.NowBar
import com.solnora.juice.apps.AppUsage
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.SpecCapacity
import com.solnora.juice.data.BatteryProbe
import com.solnora.juice.data.Prefs
import com.solnora.juice.data.Sample
import com.solnora.juice.insights.Earbuds
import com.solnora.juice.insights.Probe
import com.solnora.juice.service.LiveService
import com.solnora.juice.ui.BackgroundScreen
import com.solnora.juice.ui.BackgroundState
import com.solnora.juice.ui.ChangesScreen
import com.solnora.juice.ui.ChangesState
import com.solnora.juice.ui.ChargersScreen
import com.solnora.juice.ui.ChargersState
import com.solnora.juice.ui.CompareScreen
import com.solnora.juice.ui.CompareState
import com.solnora.juice.ui.ExactScreen
import com.solnora.juice.ui.ExactState
import com.solnora.juice.ui.HealthExtras
import com.solnora.juice.ui.HealthExtrasSection
import com.solnora.juice.ui.HeatScreen
import com.solnora.juice.ui.HeatState
import com.solnora.juice.ui.InsightsActions
import com.solnora.juice.ui.InsightsSettingsScreen
import com.solnora.juice.ui.InsightsSettingsState
import com.solnora.juice.ui.JRow
import com.solnora.juice.ui.ReportsScreen
import com.solnora.juice.ui.ReportsState
import com.solnora.juice.ui.RunDetailScreen
import com.solnora.juice.ui.RunDetailState
import com.solnora.juice.ui.RunsScreen
import com.solnora.juice.ui.RunsState
import com.solnora.juice.ui.SettingsActions
import com.solnora.juice.ui.SettingsScreen
import com.solnora.juice.ui.SettingsState
import com.solnora.juice.ui.UpdateSettingsRows
import com.solnora.juice.widget.DevicesWidgetReceiver
import com.solnora.juice.widget.RingWidgetReceiver
import com.solnora.juice.widget.StatsWidgetReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.solnora.juice.core.AlarmSettings
import com.solnora.juice.core.PillText
import com.solnora.juice.insights.TopApps
import com.solnora.juice.ui.AlarmsScreen
import com.solnora.juice.ui.AlarmsState
import com.solnora.juice.ui.AppDetailScreen
import com.solnora.juice.ui.AppsScreen
import com.solnora.juice.ui.AppsState
import com.solnora.juice.ui.ComposableSingletonsDeviceScreensKt
import com.solnora.juice.ui.ComposableSingletonsHealthAlarmsKt
import com.solnora.juice.ui.Details
import com.solnora.juice.ui.DeviceDetailScreen
import com.solnora.juice.ui.DeviceDetailState
import com.solnora.juice.ui.DeviceRowState
import com.solnora.juice.ui.DevicesScreen
import com.solnora.juice.ui.DevicesState
import com.solnora.juice.ui.HealthScreen
import com.solnora.juice.ui.HealthState
import com.solnora.juice.ui.HistoryInsights
import com.solnora.juice.ui.HistoryInsightsBlock
import com.solnora.juice.ui.HistoryScreen
import com.solnora.juice.ui.HistoryState
import com.solnora.juice.ui.InsightsVm
import com.solnora.juice.ui.PairScreen
import com.solnora.juice.ui.PairState
import com.solnora.juice.ui.SessionDetail
import com.solnora.juice.ui.SessionScreen
import com.solnora.juice.ui.qrImage
import com.solnora.juice.update.WatchCard

/**
 * The launcher activity: the four tabs and every route screen, on a saveable route [stack].
 * The UI's callbacks are the dispatcher classes (MainActivity*.java, Activity*.java, ...), each
 * running one of the static handlers in the companion below.
 */
class MainActivity : ComponentActivity() {

    val g: Graph by lazy { Graph.get(this) }

    /** The navigation stack; the first entry is always a tab. */
    val stack = mutableStateListOf<Route>()

    /** A route key waiting to be opened: the com.solnora.juice.OPEN extra of a widget tap. */
    val pending = mutableStateOf<String?>(null)

    /** The metric detail's chart range, kept while one metric is shown. */
    val detailRange: MutableIntState = initialPage()

    /** Asks for the notification permission from Settings' permission row. */
    val notifyPermission = registerForActivityResult(ActivityResultContracts.RequestPermission(), cb(ActivityFlagConsumer(this, 0)))

    /** Asks for the notification permission before the live battery notification turns on. */
    val liveNotifyPermission = registerForActivityResult(ActivityResultContracts.RequestPermission(), cb(ActivityFlagConsumer(this, 1)))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        stack.addAll(RouteKeys.restore(savedInstanceState?.getStringArrayList(STACK)))
        onBackPressedDispatcher.addCallback(this) { back() }
        if (savedInstanceState == null) handleIntent(intent)
        // Readings flow while the activity is on screen; the live service covers the rest.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { liveLoop(this) } }
        setContent(content = cb(MainActivityTwoArgDispatcher(this, 0, 7)))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Back from the install-permission screen: carries on with a held-back update.
        Updates.onResume(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STACK, ArrayList(stack.map(RouteKeys::key)))
    }

    /** A juice://pair link joins its group; the OPEN extra names a route to open, or the report of a report notification. */
    private fun handleIntent(intent: Intent?) {
        val link = intent?.data?.toString()
        if (link != null) Pairing.parseQr(link)?.let { q -> lifecycleScope.launch { handle(q) } }
        intent?.getStringExtra(OPEN)?.let { if (it == "overnight" || it == "weekly") MainActivityValueDispatcher(this, 8).invoke(it) else pending.value = it }
    }

    /** Pops one screen; on a tab other than Now goes to Now; on Now leaves the app. */
    fun back() {
        when {
            stack.size > 1 -> stack.removeAt(stack.lastIndex)
            stack.lastOrNull() != Route.Tab(0) -> { stack.clear(); stack.add(Route.Tab(0)) }
            else -> finish()
        }
    }

    /** Opens [r] on top of the current screen. */
    fun open(r: Route) {
        if (stack.lastOrNull() != r) stack.add(r)
    }

    /** Writes the stored readings as CSV and hands the file to the share sheet. */
    suspend fun exportCsv() {
        val rows = g.dao.since(0L)
        val file = withContext(Dispatchers.IO) {
            File(cacheDir, "exports").apply { mkdirs() }.resolve("juice-history.csv").apply {
                bufferedWriter().use { w ->
                    w.appendLine(CSV_HEADER)
                    for (s in rows) {
                        w.appendLine(listOf(s.t, s.pct, s.ma, s.mv, s.tempDeci, s.plugged, s.status, s.screenOn, s.counter, s.uptime, s.elapsed)
                            .joinToString(",") { it?.toString() ?: "" })
                    }
                }
            }
        }
        val uri = FileProvider.getUriForFile(this, "$packageName.updates", file)
        val send = Intent(Intent.ACTION_SEND).setType("text/csv").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, "Export battery history"))
    }

    companion object {
        private const val STACK = "stack"
        /** Extra of a widget's launch intent: the key of the route to open (e.g. "apps"). */
        const val OPEN = "com.solnora.juice.OPEN"
        /** Column order of [exportCsv]; the import reads the same. */
        const val CSV_HEADER = "time,percent,current_ma,voltage_mv,temp_deci_c,plugged,status,screen_on,counter_uah,uptime,elapsed"

        // region G: host, navigation, Now tab and metric detail handlers

        /** The whole content: theme, frame with the tabs, the top route's screen, and the overlays. */
        @JvmStatic @Composable
        fun mainContent(act: MainActivity, flags: Int): Any {
            JuiceTheme {
                val item = act.pending
                LaunchedEffect(item.value) { if (item.value != null) ActivityItemDispatch(0, item, act).invoke() }
                onCreateContent(act)
                overlayContent(act, flags)
            }
            return Unit
        }

        /**
         * Maps each route to its screen. Host: menuContent (Now), powerGraphTab (metric detail).
         * Region I: historyContent, healthTab, devicesTab, deviceScreen, chargeDetail, appsScreen,
         * appScreen, alarmsScreen, pairScreen. Region H: settingsTab, insightsTab, runsTab,
         * runDetailScreen, comparePickScreen, compareScreen, reportsScreen, exactScreen,
         * heatScreen, chargersScreen, changesScreen, backgroundScreen.
         */
        @Composable
        private fun screen(act: MainActivity, r: Route) {
            when (r) {
                is Route.Tab -> when (r.i) {
                    0 -> menuContent(act, 0)
                    1 -> historyContent(act, 0)
                    2 -> healthTab(act, 0)
                    else -> devicesTab(act)
                }
                is Route.Detail -> powerGraphTab(act, 0)
                is Route.Device -> deviceScreen(act, r)
                is Route.Charge -> chargeDetail(act, r.start, 0)
                Route.Apps -> appsScreen(act)
                is Route.App -> appScreen(act, r)
                Route.Alarms -> alarmsScreen(act)
                Route.Pair -> pairScreen(act)
                Route.Settings -> settingsTab(act, 0)
                Route.Insights -> insightsTab(act, 0)
                Route.Runs -> runsTab(act, 0)
                is Route.RunD -> runDetailScreen(act, r)
                is Route.ComparePick -> comparePickScreen(act, r)
                is Route.Compare -> compareScreen(act, r)
                is Route.Reports -> reportsScreen(act, r)
                Route.Exact -> exactScreen(act)
                Route.Heat -> heatScreen(act)
                Route.Chargers -> chargersScreen(act)
                Route.Changes -> changesScreen(act)
                Route.Background -> backgroundScreen(act)
            }
        }

        /** What is drawn over every screen: the update dialogs. */
        @JvmStatic @Composable
        fun overlayContent(act: MainActivity, flags: Int): Any {
            val ui by Updates._ui.collectAsState()
            UpdateHost(ui)
            return Unit
        }

        /** The Now tab, rebuilt on every live reading; a spinner until the first one. */
        @JvmStatic @Composable
        fun menuContent(act: MainActivity, flags: Int): Any {
            val live by act.g.live.collectAsState()
            val r = live as? Reading
            if (r == null) return onCatDb(act)
            val s = remember(r) { Vm.now(act.g, r) }
            NowScreen(
                s,
                onAlarms = cb(ActivityQuerySupplier(act, 23)),
                onSettings = cb(MainActivitySupplier(act, 4)),
                onHealth = cb(ActivityQuerySupplier(act, 9)),
                onMetric = cb(MainActivityValueDispatcher(act, 1)),
            )
            return Unit
        }

        /** The metric detail on top of the stack, reloaded when the metric or its range changes. */
        @JvmStatic @Composable
        fun powerGraphTab(act: MainActivity, flags: Int): Any {
            val m = (act.stack.lastOrNull { it is Route.Detail } as Route.Detail? ?: return Unit).m
            val range = act.detailRange.intValue
            val s by produceState(loadingDetail(m), m, range) { act.loadDetail(m, act.detailRange)?.let { value = it } }
            DetailScreen(
                s,
                onBack = cb(MainActivitySupplier(act, 0)),
                onRange = cb(MainActivityValueDispatcher(act, 15)),
                onReading = cb(LongArgDispatch(act, System.currentTimeMillis(), 0)),
            )
            return Unit
        }

        /** What the detail shows until its readings are loaded. */
        private fun loadingDetail(m: Metric) =
            com.solnora.juice.ui.DetailState(m, "--", "", "", emptyList(), 0, about = "", how = "", source = "")

        /** The battery diagnostics dialog: the report [text] with Copy, Send and Close. */
        @JvmStatic @Composable
        fun diagnosticsDialog(act: MainActivity, text: String, onClose: () -> Unit, flags: Int): Any {
            AlertDialog(
                onDismissRequest = onClose,
                title = cb(`ComposableSingletons$MainActivityKt`.diagnosticsHeading),
                text = { Text(text) },
                confirmButton = {
                    TextButton(onClick = {
                        act.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("Battery diagnostics", text))
                    }, content = cb(`ComposableSingletons$MainActivityKt`.copyLabel))
                    TextButton(onClick = {
                        act.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
                    }, content = cb(`ComposableSingletons$MainActivityKt`.sendLabel))
                },
                dismissButton = { TextButton(onClick = onClose, content = cb(`ComposableSingletons$MainActivityKt`.closeLabel)) },
            )
            return Unit
        }

        /** A nav item's label. */
        @JvmStatic @Composable
        fun tabLabelContent(act: MainActivity, label: String, index: Int): Any {
            Text(label)
            return Unit
        }

        /** A nav item's icon. */
        @JvmStatic @Composable
        fun tabIconContent(act: MainActivity, label: String, index: Int): Any {
            Icon(listOf(Sym.batteryHoriz075, Sym.showChart, Sym.ecgHeart, Sym.devices)[index], label)
            return Unit
        }

        /** Shows tab [i] alone on the stack. */
        @JvmStatic
        fun onTabSelect(act: MainActivity, i: Int): Any {
            act.stack.clear()
            act.stack.add(Route.Tab(i))
            return Unit
        }

        /** A new range for the metric detail. */
        @JvmStatic
        fun onPageChange(act: MainActivity, i: Int): Any {
            act.detailRange.intValue = i
            return Unit
        }

        /** The detail's range goes back to the first one. */
        @JvmStatic
        fun powerGraphReset(act: MainActivity): Any {
            act.detailRange.intValue = 0
            return Unit
        }

        /** The first range (or page) of a screen. */
        @JvmStatic fun initialPage(): MutableIntState = mutableIntStateOf(0)
        /** The first chart range of a tab. */
        @JvmStatic fun initialRange(): MutableIntState = mutableIntStateOf(0)
        /** No filter. */
        @JvmStatic fun initialFilter(): MutableState<String> = mutableStateOf("")

        /** A Now-tab stat opens its detail. */
        @JvmStatic
        fun onPick(act: MainActivity, m: Metric): Any {
            if (act.stack.lastOrNull() !is Route.Detail) powerGraphReset(act)
            act.open(Route.Detail(m))
            return Unit
        }

        /** A History-tab stat opens its detail. */
        @JvmStatic fun onWatt(act: MainActivity, m: Metric): Any = onPick(act, m)
        /** A Health-tab row opens its detail. */
        @JvmStatic fun onHealth(act: MainActivity, m: Metric): Any = onPick(act, m)
        /** A device's stat opens its detail. */
        @JvmStatic fun onRoot(act: MainActivity, m: Metric): Any = onPick(act, m)

        /** Opens the route whose key is [key]; an unknown key opens nothing. */
        @JvmStatic
        fun onPower(act: MainActivity, key: String): Any {
            RouteKeys.parse(key)?.let(act::open)
            return Unit
        }

        /** A detail reading keyed by a charge's start opens that charge. */
        @JvmStatic
        fun onTimeSelected(act: MainActivity, shownAt: Long, start: Long): Any {
            act.open(Route.Charge(start))
            return Unit
        }

        /** Opens the pending route in [item], then clears it. */
        @JvmStatic
        fun openItem(act: MainActivity, item: MutableState<String?>): Any {
            item.value?.let { onPower(act, it) }
            return dismissItem(act, item)
        }

        /** Drops the pending route. */
        @JvmStatic
        fun dismissItem(act: MainActivity, item: MutableState<String?>): Any {
            item.value = null
            return Unit
        }

        /** Back arrow of a pushed screen. */
        @JvmStatic
        fun closeOverlay(act: MainActivity): Any {
            act.back()
            return Unit
        }

        /** The Now tab's settings button. */
        @JvmStatic
        fun openMenu(act: MainActivity): Any {
            act.open(Route.Settings)
            return Unit
        }

        /** Leaves Settings. */
        @JvmStatic fun closeMenu(act: MainActivity): Any = closeOverlay(act)

        /** The Now tab's alarms button. */
        @JvmStatic
        fun openSheet(act: MainActivity): Any {
            act.open(Route.Alarms)
            return Unit
        }

        /** Leaves the alarms screen. */
        @JvmStatic fun closeSheet(act: MainActivity): Any = closeOverlay(act)

        /** Back to the Now tab. */
        @JvmStatic fun openOverview(act: MainActivity): Any = onTabSelect(act, 0)

        /** The Now tab's health card: the Health tab. */
        @JvmStatic fun batteryInfo(act: MainActivity): Any = onTabSelect(act, 2)

        /** Reads the battery now instead of at the next tick. */
        @JvmStatic
        fun batteryRefresh(act: MainActivity): Any {
            act.lifecycleScope.launch { runCatching { act.g.recorder.tick(false) } }
            return Unit
        }

        /** Reads again when the window regains focus. */
        @JvmStatic
        fun onFocus(act: MainActivity, focused: Boolean): Any = if (focused) batteryRefresh(act) else Unit

        /** Same as a focus gain. */
        @JvmStatic fun onFocusRequest(act: MainActivity): Any = onFocus(act, true)

        /** Reads the battery again. */
        @JvmStatic fun refreshData(act: MainActivity): Any = batteryRefresh(act)
        /** Same as a refresh. */
        @JvmStatic fun retryLoad(act: MainActivity): Any = refreshData(act)

        // The pending route of a widget tap, as a prompt: open it, or drop it.
        @JvmStatic fun confirmPrompt(act: MainActivity): Any = openItem(act, act.pending)
        @JvmStatic fun dismissPrompt(act: MainActivity): Any = dismissItem(act, act.pending)
        @JvmStatic fun cancelPrompt(act: MainActivity): Any = dismissItem(act, act.pending)

        /** Placeholder while a screen's data loads. */
        @JvmStatic @Composable
        fun onCatDb(act: MainActivity): Any {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { BodyText("Reading the battery…") }
            return Unit
        }

        /** The frame with the top route's screen, each route keeping its own saved state. */
        @JvmStatic @Composable
        fun onCreateContent(act: MainActivity): Any {
            val holder = rememberSaveableStateHolder()
            val known = remember { mutableSetOf<String>() }
            // Saved states of routes popped off the stack are dropped.
            LaunchedEffect(act.stack.toList()) { rootStaleCleanup(known, act.stack, holder) }
            Frame(act.stack.last(), cb(MainActivityValueDispatcher(act, 0))) { r ->
                val key = RouteKeys.key(r)
                known += key
                holder.SaveableStateProvider(key) { screen(act, r) }
            }
            return Unit
        }

        /** The diagnostics dialog while [report] holds a report; closing it clears [report]. */
        @JvmStatic @Composable
        fun onDemandContent(report: MutableState<String?>, act: MainActivity): Any {
            report.value?.let { diagnosticsDialog(act, it, { report.value = null }, 0) }
            return Unit
        }

        // A watch update (from a device's card or the insights screen): its download link opens.
        @JvmStatic
        fun onWatchUpdate(act: MainActivity, u: WatchUpdate): Any {
            runCatching { act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(u.apkUrl))) }
            return Unit
        }
        @JvmStatic fun onInsightsUpdate(act: MainActivity, u: WatchUpdate): Any = onWatchUpdate(act, u)

        /** Earbuds on the Devices tab, on or off. */
        @JvmStatic fun rootPrefsToggle(flag: Boolean, p: Prefs): Prefs = p.copy(earbuds = flag)
        @JvmStatic
        fun rootToggle(act: MainActivity, on: Boolean): Any {
            act.g.settings.update(cb(PrefsFlagDispatcher(1, on)))
            return Unit
        }

        /** Earbuds' battery needs the Bluetooth permission. */
        @JvmStatic
        fun rootRequest(act: MainActivity): Any {
            act.requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 0)
            return Unit
        }

        /** The earbuds prompt's "Turn on": closes [shown], turns earbuds on and asks for Bluetooth. */
        @JvmStatic
        fun onRootPrompt(act: MainActivity, shown: MutableState<Boolean>, scope: CoroutineScope): Any {
            shown.value = false
            rootToggle(act, true)
            return rootRequest(act)
        }

        /** Recording in the background: the live notification's service, on or off. */
        @JvmStatic fun sampleToggle(act: MainActivity, on: Boolean): Any = onSettingsToggle(act, on)

        // endregion G

        // region H: settings and insights handlers

        /** What the Runs, Reports, Changes and Insights settings screens loaded; a clear drops it. */
        private val runsLoaded = mutableStateOf<RunsState?>(null)
        private val reportsLoaded = mutableStateOf<ReportsState?>(null)
        private val changesLoaded = mutableStateOf<ChangesState?>(null)
        private val insightsLoaded = mutableStateOf<InsightsSettingsState?>(null)

        /** How many pages of [RUNS_PAGE] runs the Runs screen shows; -1 shows them all. */
        private val runsPages = mutableIntStateOf(1)
        private const val RUNS_PAGE = 30

        /** Bumped to read the Exact screen again; while [exactWatch] is on it is bumped every 2 s until all grants are in. */
        private val exactTick = mutableIntStateOf(0)
        private val exactWatch = mutableStateOf(false)

        // ─── Settings ───

        /** The Settings screen with the update rows, the widgets dialog and the diagnostics dialog. */
        @JvmStatic @Composable
        fun settingsTab(act: MainActivity, flags: Int): Any {
            val p by act.g.settings.flow.collectAsState()
            val others by act.g.others.collectAsState()
            val ui by Updates._ui.collectAsState()
            // The Now bar's state is read again a few times after a change, as Android promotes it later.
            val nowBarTick = remember { mutableStateOf(0) }
            LaunchedEffect(nowBarTick.value) { settingsNowBarTick(nowBarTick) }
            // Grants are read again on coming back from Android's settings.
            val resumed = remember { mutableIntStateOf(0) }
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { resumed.intValue++ }
            val s = remember(p, others, nowBarTick.value, resumed.intValue) { settingsState(act, p, others) }
            val scope = rememberCoroutineScope()
            val widgets = remember { mutableStateOf(false) }
            val report = remember { mutableStateOf<String?>(null) }
            SettingsScreen(s, settingsActions(act, scope, nowBarTick, widgets, report)) {
                UpdateSettingsRows(
                    ui, ListItemDefaults.colors(containerColor = Color.Transparent),
                    onCheck = { Updates.checkNow(act) }, onNotify = cb(MainActivityDispatcher(act, 0)), onWhatsNew = { Updates.showWhatsNew(act) },
                )
            }
            if (widgets.value) widgetsDialog(act, widgets)
            report.value?.let { diagnosticsDialogContent(act, it, { report.value = null }, 0) }
            return Unit
        }

        private fun settingsState(act: MainActivity, p: Prefs, others: List<DeviceSnapshot>): SettingsState {
            val nb = NowBar.state(act, p.liveNotif, p.nowBar, LiveService.running)
            val watch = others.firstOrNull { it.isWatch }
            return SettingsState(
                p.fahrenheit, p.liveNotif, p.openSec, p.bgSec,
                p.sync, if (!p.sync) "Off" else "${others.size} other device" + if (others.size == 1) "" else "s",
                watch?.let { "${it.name} · ${it.pct}%" } ?: "No watch paired",
                act.g.notifier.canPost(), AppUsage.hasAccess(act),
                act.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(act.packageName) == true,
                act.g.recorder.designMah()?.roundToInt(), act.g.recorder.designSource() == "android",
                p.deviceName.ifBlank { Build.MODEL }, BuildConfig.VERSION_NAME,
                p.nowBar, NowBar.line(nb, !NowBar.isSamsung), nb == NowBar.State.NOT_ALLOWED,
                NowBar.isSamsung && nb == NowBar.State.NOT_PROMOTED, p.pillOthers, p.pillRings,
            )
        }

        private fun settingsActions(
            act: MainActivity, scope: CoroutineScope, nowBarTick: MutableState<Int>,
            widgets: MutableState<Boolean>, report: MutableState<String?>,
        ) = SettingsActions(
            back = cb(MainActivitySupplier(act, 7)),
            fahrenheit = cb(MainActivityValueDispatcher(act, 28)),
            liveNotif = { nowBarTick.value = 0; onSettingsToggle(act, it) },
            speed = cb(ActivityIndexPairDispatcher(act, 2)),
            sync = { on -> act.g.settings.update(cb(PrefsFlagDispatcher(8, on))); if (on) act.g.sync.start() else act.g.sync.stopAll() },
            openDevices = { onTabSelect(act, 3) },
            openWatch = { act.open(act.g.others.value.firstOrNull { it.isWatch }?.let { Route.Device(it.id) } ?: Route.Pair) },
            notifPerm = { askNotifications(act, act.notifyPermission) },
            usagePerm = cb(ActivityQuerySupplier(act, 17)),
            backgroundPerm = cb(ActivityStringSupplier(act, act.packageName, 0)),
            widgets = { widgets.value = true },
            export = cb(ActivityQuerySupplier(act, 19)),
            import = cb(ActivityQuerySupplier(act, 20)),
            design = { mah -> act.g.settings.update { it.copy(designMah = mah) } },
            rename = { settingsTabWatchName(act, scope, it) },
            leave = { scope.launch { runCatching { act.settingsTabLeaveSync() } } },
            diagnostics = { report.value = diagnosticsReport(act) },
            nowBar = { on -> nowBarTick.value = 0; act.g.settings.update(cb(PrefsFlagDispatcher(7, on))); act.g.notifier.refreshLive() },
            nowBarAllow = cb(ActivityStringSupplier(act, NowBar.promotionSettings(act).action.orEmpty(), 2)),
            nowBarSamsung = cb(ActivityStringSupplier(act, Settings.ACTION_APP_NOTIFICATION_SETTINGS, 2)),
            pillOthers = { on -> act.g.settings.update(cb(PrefsFlagDispatcher(10, on))); act.g.notifier.refreshLive() },
            pillRings = { on -> act.g.settings.update(cb(PrefsFlagDispatcher(9, on))); act.g.notifier.refreshLive() },
            insights = cb(ActivityQuerySupplier(act, 1)),
        )

        /** The diagnostics report of the battery as it reads now. */
        private fun diagnosticsReport(act: MainActivity): String {
            val r = act.g.live.value as? Reading
            return BatteryProbe.report(
                act, act.g.recorder.designMah(),
                SpecCapacity.forModel(Build.MODEL)?.let { "${it.name}: ${it.specLine}" },
                r?.ma?.let { abs(it).toDouble() }, r?.mv?.let { it / 1000.0 },
            )
        }

        /** The diagnostics dialog: [text] with Copy, Send and Close. */
        @JvmStatic @Composable
        fun diagnosticsDialogContent(act: MainActivity, text: String, onClose: () -> Unit, flags: Int): Any =
            diagnosticsDialog(act, text, onClose, flags)

        /** "Home screen widgets": one button per widget asks the launcher to pin it. */
        @Composable
        private fun widgetsDialog(act: MainActivity, show: MutableState<Boolean>) {
            val m = AppWidgetManager.getInstance(act)
            val labels = `ComposableSingletons$MainActivityKt`
            AlertDialog(
                onDismissRequest = { show.value = false },
                title = cb(labels.widgetsHeading),
                text = {
                    Column {
                        for ((kind, label) in listOf(0 to labels.ringWidgetLabel, 1 to labels.statsWidgetLabel, 2 to labels.devicesWidgetLabel))
                            TextButton(cb(WidgetManagerSupplier(m, act, kind)), content = cb(label))
                    }
                },
                confirmButton = { TextButton({ show.value = false }, content = cb(labels.doneLabel)) },
            )
        }

        @JvmStatic fun pinRingWidget(m: AppWidgetManager, act: MainActivity): Any = pinWidget(m, act, RingWidgetReceiver::class.java)
        @JvmStatic fun pinStatsWidget(m: AppWidgetManager, act: MainActivity): Any = pinWidget(m, act, StatsWidgetReceiver::class.java)
        @JvmStatic fun pinDevicesWidget(m: AppWidgetManager, act: MainActivity): Any = pinWidget(m, act, DevicesWidgetReceiver::class.java)

        private fun pinWidget(m: AppWidgetManager, act: MainActivity, receiver: Class<*>): Any {
            if (m.isRequestPinAppWidgetSupported) m.requestPinAppWidget(ComponentName(act, receiver), null, null)
            return Unit
        }

        /** Asks for the notification permission, or opens Android's page for it below Android 13. */
        private fun askNotifications(act: MainActivity, launcher: ActivityResultLauncher<String>) {
            if (Build.VERSION.SDK_INT >= 33) launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            else onSettingsOpen(act, Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        }

        /** The Insights settings link of Settings. */
        @JvmStatic fun onSettings(act: MainActivity): Any { act.open(Route.Insights); return Unit }

        /** °F (true) or °C. */
        @JvmStatic fun onSettingsSwitch(act: MainActivity, on: Boolean): Any { act.g.settings.update(cb(PrefsFlagDispatcher(0, on))); return Unit }

        /** The live notification; turning it on asks for notifications first when they are off. */
        @JvmStatic
        fun onSettingsToggle(act: MainActivity, on: Boolean): Any {
            if (on && !act.g.notifier.canPost()) askNotifications(act, act.liveNotifyPermission)
            else setLive(act, on)
            return Unit
        }

        private fun setLive(act: MainActivity, on: Boolean) {
            act.g.settings.update(cb(PrefsFlagDispatcher(6, on)))
            LiveService.sync(act)
            act.lifecycleScope.launch { runCatching { act.settingsTabRecordTick() } }
        }

        /** The answer to the notification question asked before the live notification turns on. */
        @JvmStatic fun setBatteryNotify(act: MainActivity, granted: Boolean) { if (granted) setLive(act, true) }

        /** The answer to Settings' notification question; a refusal opens Android's page, as it won't ask twice. */
        @JvmStatic fun onNotifyPermission(act: MainActivity, granted: Boolean) { if (!granted) onSettingsOpen(act, Settings.ACTION_APP_NOTIFICATION_SETTINGS) }

        /** The update intervals, in seconds, while open and in the background. */
        @JvmStatic
        fun onSettingsPick(act: MainActivity, openSec: Int, bgSec: Int): Any {
            act.g.settings.update { it.copy(openSec = openSec, bgSec = bgSec) }
            return Unit
        }

        /** Back to the default update intervals. */
        @JvmStatic fun settingsReset(act: MainActivity): Any = Prefs().let { onSettingsPick(act, it.openSec, it.bgSec) }

        @JvmStatic fun setUpdateNotify(act: MainActivity, on: Boolean): Any { Updates.setNotify(act, on); return Unit }

        /** Usage access. */
        @JvmStatic fun openPermissions(act: MainActivity): Any = onSettingsOpen(act, Settings.ACTION_USAGE_ACCESS_SETTINGS)

        /** Asks to leave app [pkg] out of battery optimisation. */
        @JvmStatic
        fun onPowerSave(act: MainActivity, pkg: String): Any {
            runCatching { act.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$pkg"))) }
                .onFailure { onSettingsOpen(act, Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS) }
            return Unit
        }

        /** Opens Android's settings page [action] (for this app where it takes a package). */
        @JvmStatic
        fun onSettingsOpen(act: MainActivity, action: String): Any {
            runCatching { act.startActivity(Intent(action).putExtra(Settings.EXTRA_APP_PACKAGE, act.packageName)) }
            return Unit
        }

        /** Saves this device's name and sends it on with a fresh reading. */
        @JvmStatic
        fun settingsTabWatchName(act: MainActivity, scope: CoroutineScope, name: String): Any {
            act.g.settings.update { it.copy(deviceName = name) }
            scope.launch { runCatching { act.settingsTabRecordTick() } }
            return Unit
        }

        @JvmStatic fun settingsExport(act: MainActivity): Any { act.lifecycleScope.launch { act.settingsExport() }; return Unit }

        /** Lets the user pick an exported CSV and reads it back. */
        @JvmStatic
        fun settingsImport(act: MainActivity): Any {
            lateinit var pick: ActivityResultLauncher<String>
            pick = act.activityResultRegistry.register("import", ActivityResultContracts.GetContent()) { uri ->
                pick.unregister()
                uri?.let { u -> act.contentResolver.openInputStream(u)?.use { onImport(act, it.reader().readText()) } }
            }
            pick.launch("text/*")
            return Unit
        }

        /** Stores the readings of an exported CSV; lines that don't parse are skipped. */
        @JvmStatic
        fun onImport(act: MainActivity, csv: String): Any {
            val rows = csv.lineSequence().drop(1).mapNotNull { line ->
                val c = line.split(',')
                runCatching {
                    Sample(c[0].toLong(), c[1].toInt(), c[2].toIntOrNull(), c[3].toIntOrNull(), c[4].toIntOrNull(), c[5].toInt(),
                        c[6].toInt(), c[7].toBoolean(), c[8].toLongOrNull(), c[9].toLong(), c[10].toLong())
                }.getOrNull()
            }.toList()
            act.lifecycleScope.launch { rows.forEach { act.g.dao.insert(it) } }
            return Unit
        }

        /** Copies [text] to the clipboard. */
        @JvmStatic
        fun onRevealedCopy(act: MainActivity, text: String): Any {
            act.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText("Juice", text))
            return Unit
        }

        // Each turns one Settings or Insights switch into the saved preferences.
        @JvmStatic fun settingsPrefsFlag(flag: Boolean, p: Prefs): Prefs = p.copy(fahrenheit = flag)
        @JvmStatic fun settingsPrefsToggle(flag: Boolean, p: Prefs): Prefs = p.copy(liveNotif = flag)
        @JvmStatic fun withPrefsFlag(flag: Boolean, p: Prefs): Prefs = p.copy(nowBar = flag)
        @JvmStatic fun withSettingsFlag(flag: Boolean, p: Prefs): Prefs = p.copy(sync = flag)
        @JvmStatic fun widgetPrefsFlag(flag: Boolean, p: Prefs): Prefs = p.copy(pillRings = flag)
        @JvmStatic fun withPrefsFlagUpdate(flag: Boolean, p: Prefs): Prefs = p.copy(pillOthers = flag)
        @JvmStatic fun insightsPrefsToggle(flag: Boolean, p: Prefs): Prefs = p.copy(drainAlert = flag)
        @JvmStatic fun insightsPrefsFlag(flag: Boolean, p: Prefs): Prefs = p.copy(drainOffOnly = flag)
        @JvmStatic fun setInsightsPrefs(flag: Boolean, p: Prefs): Prefs = p.copy(overnightNotif = flag)
        @JvmStatic fun exactPrefsFlag(flag: Boolean, p: Prefs): Prefs = p.copy(weeklyNotif = flag)

        // ─── Insights settings ───

        @JvmStatic @Composable
        fun insightsTab(act: MainActivity, flags: Int): Any {
            val p by act.g.settings.flow.collectAsState()
            LaunchedEffect(p) { insightsRefresh(act) }
            val nearby = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { insightsRefresh(act) }
            InsightsSettingsScreen(
                insightsLoaded.value,
                InsightsActions(
                    back = cb(MainActivitySupplier(act, 0)),
                    drainAlert = cb(MainActivityValueDispatcher(act, 29)),
                    sens = { v -> act.g.settings.update { it.copy(drainSens = v as Int) } },
                    offOnly = cb(MainActivityValueDispatcher(act, 18)),
                    overnight = cb(MainActivityValueDispatcher(act, 16)),
                    weekly = { v -> act.g.settings.update(cb(PrefsFlagDispatcher(11, v as Boolean))) },
                    earbuds = { v ->
                        act.g.settings.update { it.copy(earbuds = v as Boolean) }
                        if (v == true && Build.VERSION.SDK_INT >= 31 && !Earbuds.permissionOk(act)) nearby.launch(Manifest.permission.BLUETOOTH_CONNECT)
                    },
                    exact = { act.open(Route.Exact) },
                    notifPerm = { askNotifications(act, act.notifyPermission) },
                ),
            )
            return Unit
        }

        @JvmStatic fun insightsRefresh(act: MainActivity): Any { act.lifecycleScope.launch { insightsLoaded.value = act.loadInsightsSettings() }; return Unit }

        @JvmStatic fun setRunNotify(act: MainActivity, on: Boolean): Any { act.g.settings.update(cb(PrefsFlagDispatcher(2, on))); return Unit }
        @JvmStatic fun onRunsToggle(act: MainActivity, on: Boolean): Any { act.g.settings.update(cb(PrefsFlagDispatcher(3, on))); return Unit }
        @JvmStatic fun onReportsToggle(act: MainActivity, on: Boolean): Any { act.g.settings.update(cb(PrefsFlagDispatcher(5, on))); return Unit }

        /** The Health tab's footer: capacity by month, habits, chargers and Android's own health. */
        @JvmStatic @Composable
        fun insightsContent(act: MainActivity, flags: Int): Any {
            val x by produceState<HealthExtras?>(null) { value = act.loadHealthExtras() }
            x?.let { HealthExtrasSection(it, { act.open(Route.Chargers) }, { act.open(Route.Exact) }) }
            return Unit
        }

        // ─── Runs, run detail and compare ───

        @JvmStatic @Composable
        fun runsTab(act: MainActivity, flags: Int): Any {
            LaunchedEffect(Unit) { runsRefresh(act) }
            DisposableEffect(Unit) { onDispose { runsCollapse(act) } }
            val s = runsLoaded.value ?: RunsState(emptyList(), "Loading…")
            val shown = runsPages.intValue.let { if (it < 0) s.rows.size else it * RUNS_PAGE }
            RunsScreen(s.copy(rows = s.rows.take(shown)), cb(MainActivitySupplier(act, 0)), cb(MainActivityValueDispatcher(act, 20))) {
                if (shown < s.rows.size) {
                    JRow("Show ${minOf(RUNS_PAGE, s.rows.size - shown)} more", onClick = cb(ActivityQuerySupplier(act, 7)))
                    JRow("Show all ${s.rows.size}", onClick = cb(ActivityQuerySupplier(act, 2)))
                }
                if (runsPages.intValue != 1 && s.rows.size > RUNS_PAGE) JRow("Show fewer", onClick = cb(ActivityQuerySupplier(act, 12)))
            }
            return Unit
        }

        @JvmStatic fun runsRefresh(act: MainActivity): Any { act.lifecycleScope.launch { runsLoaded.value = act.runsLoad() }; return Unit }
        @JvmStatic fun runsClear(act: MainActivity): Any { runsLoaded.value = null; return Unit }
        @JvmStatic fun runsNext(act: MainActivity): Any { runsPages.intValue++; return Unit }
        @JvmStatic fun runsPrevious(act: MainActivity): Any { runsPages.intValue = if (runsPages.intValue < 0) 1 else maxOf(1, runsPages.intValue - 1); return Unit }
        @JvmStatic fun runsExpand(act: MainActivity): Any { runsPages.intValue = -1; return Unit }
        @JvmStatic fun runsCollapse(act: MainActivity): Any { runsPages.intValue = 1; return Unit }
        @JvmStatic fun runsSelectAll(act: MainActivity): Any = runsExpand(act)

        /** Shares the runs as text, one line each. */
        @JvmStatic
        fun runsShare(act: MainActivity): Any =
            share(act, runsLoaded.value?.let { s -> s.rows.joinToString("\n") { "${it.title} · ${it.sub}" } } ?: return Unit)

        /** Shares the runs as CSV text. */
        @JvmStatic
        fun runsExport(act: MainActivity): Any =
            share(act, runsLoaded.value?.let { s -> "start,title,summary\n" + s.rows.joinToString("\n") { "${it.start},\"${it.title}\",\"${it.sub}\"" } } ?: return Unit)

        /** Drops the loaded runs and reads them again. */
        @JvmStatic fun runsDelete(act: MainActivity): Any { runsClear(act); return runsRefresh(act) }
        /** Leaves the run list. */
        @JvmStatic fun runsCancel(act: MainActivity): Any = closeOverlay(act)
        /** Back to the first page of runs. */
        @JvmStatic fun runsConfirm(act: MainActivity): Any = runsCollapse(act)
        /** Leaves the compare pick without a choice. */
        @JvmStatic fun clearSelection(act: MainActivity): Any = closeOverlay(act)

        private fun share(act: MainActivity, text: String): Any {
            runCatching { act.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)) }
            return Unit
        }

        @JvmStatic fun runOpen(act: MainActivity, start: Long): Any { act.open(Route.RunD(start)); return Unit }

        @JvmStatic @Composable
        fun runDetailTab(act: MainActivity, flags: Int): Any {
            (act.stack.lastOrNull { it is Route.RunD } as Route.RunD?)?.let { runDetailScreen(act, it) }
            return Unit
        }

        @Composable
        fun runDetailScreen(act: MainActivity, r: Route.RunD) {
            val s by produceState<RunDetailState?>(null, r) { value = act.runLoad(r.start) }
            RunDetailScreen(
                s, cb(MainActivitySupplier(act, 0)),
                onApp = { act.open(Route.App(it)) }, onAppSettings = cb(MainActivityDispatcher(act, 4)),
                onCompare = { act.open(Route.ComparePick(it)) },
            )
        }

        @Composable
        fun comparePickScreen(act: MainActivity, r: Route.ComparePick) {
            val runs = remember(r) { mutableStateOf<RunsState?>(null) }
            LaunchedEffect(r) { runs.value = act.pickRunsForCompare(r.a) }
            runsListContent(runs, act)
        }

        /** The runs to compare with; a tap opens the comparison. */
        @JvmStatic @Composable
        fun runsListContent(runs: MutableState<RunsState?>, act: MainActivity): Any {
            RunsScreen(runs.value ?: RunsState(emptyList(), "Loading…"), cb(MainActivitySupplier(act, 16)), cb(MainActivityDispatcher(act, 5)), "Compare with")
            return Unit
        }

        @JvmStatic @Composable
        fun onRunsBack(act: MainActivity, flags: Int): Any {
            (act.stack.lastOrNull() as? Route.ComparePick)?.let { comparePickScreen(act, it) }
            return Unit
        }

        /** The run picked to compare with the one the pick was opened from. */
        @JvmStatic
        fun runsTabHandler(act: MainActivity, b: Long): Any {
            val pick = act.stack.lastOrNull() as? Route.ComparePick ?: return Unit
            return onCompareSelect(act, RouteKeys.key(Route.Compare(pick.a, b)))
        }

        /** Opens the comparison [key] in place of the pick, so back returns to the run. */
        @JvmStatic
        fun onCompareSelect(act: MainActivity, key: String): Any {
            val r = RouteKeys.parse(key) ?: return Unit
            if (act.stack.lastOrNull() is Route.ComparePick) act.stack.removeAt(act.stack.lastIndex)
            act.open(r)
            return Unit
        }

        @Composable
        fun compareScreen(act: MainActivity, r: Route.Compare) {
            val s by produceState<CompareState?>(null, r) { value = act.loadCompare(r.a, r.b) }
            CompareScreen(s, cb(MainActivitySupplier(act, 0)), cb(MainActivitySupplier(act, 3)))
        }

        /** Swaps the two runs being compared. */
        @JvmStatic
        fun compareSwap(act: MainActivity): Any {
            (act.stack.lastOrNull() as? Route.Compare)?.let { act.stack[act.stack.lastIndex] = Route.Compare(it.b, it.a) }
            return Unit
        }

        /** A screen key from History's insights block, such as "reports:1" or "run:<start>". */
        @JvmStatic fun onRunsFilter(act: MainActivity, key: String): Any = onPower(act, key)

        // ─── Reports ───

        @JvmStatic @Composable
        fun reportsTab(act: MainActivity, flags: Int): Any {
            reportsScreen(act, act.stack.lastOrNull { it is Route.Reports } as Route.Reports? ?: Route.Reports())
            return Unit
        }

        @Composable
        fun reportsScreen(act: MainActivity, r: Route.Reports) {
            LaunchedEffect(Unit) { reportsRefresh(act) }
            DisposableEffect(Unit) { onDispose { reportsClear(act) } }
            ReportsScreen(reportsLoaded.value?.copy(focusWeekly = r.weekly), cb(MainActivitySupplier(act, 0)))
        }

        @JvmStatic fun reportsRefresh(act: MainActivity): Any { act.lifecycleScope.launch { reportsLoaded.value = act.reportsLoad() }; return Unit }
        @JvmStatic fun reportsClear(act: MainActivity): Any { reportsLoaded.value = null; return Unit }

        private fun reportsText(): String? = reportsLoaded.value?.let { s ->
            listOfNotNull(s.nightTitle) + s.nightLines + listOfNotNull(s.weekTitle) + s.weekLines
        }?.joinToString("\n")

        @JvmStatic fun reportsShare(act: MainActivity): Any = share(act, reportsText() ?: return Unit)
        @JvmStatic fun reportsExport(act: MainActivity): Any = onRevealedCopy(act, reportsText() ?: return Unit)

        /** A report notification's kind, "overnight" or "weekly", opens that report. */
        @JvmStatic fun onReportOpen(act: MainActivity, kind: String): Any { act.open(Route.Reports(kind == "weekly")); return Unit }

        // ─── Exact ───

        @Composable
        fun exactScreen(act: MainActivity) {
            val scope = rememberCoroutineScope()
            DisposableEffect(Unit) { startMonitor(act); onDispose { stopMonitor(act) } }
            val loaded = remember { mutableStateOf<ExactState?>(null) }
            LaunchedEffect(exactTick.intValue, exactWatch.value) { loaded.value = act.loadExact()?.copy(testing = exactWatch.value) }
            val s = loaded.value
            LaunchedEffect(s) { if (s != null && s.testing && !s.on) { delay(2000); refreshExact(act, s) } }
            ExactScreen(
                s, cb(MainActivitySupplier(act, 0)),
                onCopy = { s?.let { onRevealedCopy(act, it.command) } },
                onCopyPhone = { s?.let { onRevealedCopy(act, it.phoneCommand) } },
                onCheck = {
                    if (s == null) Unit
                    else if (s.canRead) cb<() -> Unit>(ExactStateSupplier(s, scope, loaded, act, exactTick))()
                    else cb<() -> Unit>(ActivityStateDispatch(act, s, if (s.testing) 1 else 0))()
                },
                onCopyDetails = { s?.let { onRevealedCopy(act, it.details) } },
            )
        }

        /** Waits for the grants, reading again every 2 s. */
        @JvmStatic fun startExact(act: MainActivity, s: ExactState): Any { exactWatch.value = true; return Unit }
        @JvmStatic fun stopExact(act: MainActivity, s: ExactState): Any { exactWatch.value = false; return Unit }
        @JvmStatic fun refreshExact(act: MainActivity, s: ExactState): Any { exactTick.intValue++; return Unit }
        /** A fresh read each time the Exact screen opens; the wait for grants ends when it closes. */
        @JvmStatic fun startMonitor(act: MainActivity): Any { exactTick.intValue++; return Unit }
        @JvmStatic fun stopMonitor(act: MainActivity): Any { exactWatch.value = false; return Unit }

        /** Reads Android's battery numbers now and notes the result, then reads the screen again. */
        @JvmStatic
        fun onRunDetailExact(s: ExactState, scope: CoroutineScope, loaded: MutableState<ExactState?>, act: MainActivity, tick: MutableIntState): Any {
            loaded.value = s.copy(testing = true)
            scope.launch { act.noteExact(tick) }
            return Unit
        }

        // ─── Heat, chargers, background and changes ───

        @Composable
        fun heatScreen(act: MainActivity) {
            val s by produceState<HeatState?>(null) { value = act.loadHeatState() }
            HeatScreen(s, cb(MainActivitySupplier(act, 0)), cb(MainActivityDispatcher(act, 4)))
        }

        /** Android's battery settings of app [pkg]. */
        @JvmStatic
        fun heatTabEntry(act: MainActivity, pkg: String): Any {
            runCatching { act.startActivity(Probe.batterySettingsIntent(pkg)) }
            return Unit
        }

        @Composable
        fun chargersScreen(act: MainActivity) {
            val scope = rememberCoroutineScope()
            val tick = remember { mutableIntStateOf(0) }
            val s by produceState<ChargersState?>(null, tick.intValue) { value = loadChargers(act) }
            ChargersScreen(s, cb(MainActivitySupplier(act, 0))) { key, name -> chargersTabAction(scope, act, tick, key, name) }
        }

        /** Names charger [key], then reads the chargers again. */
        @JvmStatic
        fun chargersTabAction(scope: CoroutineScope, act: MainActivity, tick: MutableIntState, key: String, name: String): Any {
            scope.launch { act.nameCharger(key, name, tick) }
            return Unit
        }

        @Composable
        fun backgroundScreen(act: MainActivity) {
            val range = remember { mutableIntStateOf(0) }
            val state = remember { mutableStateOf(BackgroundState(0, true, emptyList(), loading = true)) }
            LaunchedEffect(range.intValue) { refreshBackground(state, range, act) }
            BackgroundScreen(
                state.value, cb(MainActivitySupplier(act, 0)), cb(IndexedSourceDispatcher(5, range)),
                cb(MainActivityDispatcher(act, 4)), cb(ActivityQuerySupplier(act, 17)),
            )
        }

        /** Today (0) or yesterday (1). */
        @JvmStatic fun chargersTabI(day: Int, range: MutableIntState): Any { range.intValue = day; return Unit }

        @Composable
        fun changesScreen(act: MainActivity) {
            LaunchedEffect(Unit) { onChanges(act) }
            DisposableEffect(Unit) { onDispose { changesClear(act) } }
            ChangesScreen(changesLoaded.value, cb(MainActivitySupplier(act, 0)), cb(MainActivityDispatcher(act, 4)))
        }

        @JvmStatic fun onChanges(act: MainActivity): Any { act.lifecycleScope.launch { changesLoaded.value = loadChanges(act) }; return Unit }
        @JvmStatic fun changesClear(act: MainActivity): Any { changesLoaded.value = null; return Unit }

        // endregion H

        // region I: history, health, alarms and devices handlers

        /** The History tab's range and the Apps screen's day choice, kept while the app runs. */
        private val historyRange = mutableIntStateOf(0)
        private val appsDay = mutableIntStateOf(0)
        /** Bumped to load the Health tab or the device detail again. */
        private val healthTick = mutableIntStateOf(0)
        private val deviceTick = mutableIntStateOf(0)
        /** Whether the Health tab shows its extras; what it showed last (for sharing). */
        private val healthExtrasOn = mutableStateOf(true)
        private val healthShown = mutableStateOf<HealthState?>(null)
        /** "Sync now" is running; the device detail asks whether to forget the device. */
        private val syncing = mutableStateOf(false)
        private val forgetAsk = mutableStateOf(false)

        @Composable
        private fun loading(): Any {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            return Unit
        }

        // ─── History, charging sessions, apps ───

        /** The History tab: chart and stats of the range, top app, insights block and charging sessions. */
        @JvmStatic @Composable
        fun historyContent(act: MainActivity, flags: Int): Any {
            val s by produceState<HistoryState?>(null, historyRange.intValue) { value = act.loadHistoryRange(topApp(act), historyRange) }
            val block by produceState<HistoryInsights?>(null) { value = act.loadHistoryBlock() }
            HistoryScreen(
                s ?: return loading(),
                onRange = cb(MainActivityValueDispatcher(act, 2)),
                onApps = cb(ActivityQuerySupplier(act, 6)),
                onMetric = cb(MainActivityValueDispatcher(act, 3)),
                onSession = cb(MainActivityValueDispatcher(act, 4)),
            ) { block?.let { HistoryInsightsBlock(it, { act.open(Route.Runs) }, cb(MainActivityValueDispatcher(act, 21))) } }
            return Unit
        }

        /** The app that used most since the last unplug, as the History tab's "Battery use by app" line. */
        private fun topApp(act: MainActivity): String =
            TopApps.load(act.g)?.items?.firstOrNull()?.let { "${it.label} · ${it.pct}%" } ?: ""

        /** A new History range. */
        @JvmStatic fun onCharges(act: MainActivity, i: Int): Any { historyRange.intValue = i; return Unit }
        /** History goes back to 24 hours. */
        @JvmStatic fun historyClear(act: MainActivity): Any = onCharges(act, 0)
        /** A charging session opens its detail. */
        @JvmStatic fun onChargeSelect(act: MainActivity, start: Long): Any { act.open(Route.Charge(start)); return Unit }
        @JvmStatic fun onHistoryOpen(act: MainActivity, start: Long): Any = onChargeSelect(act, start)
        /** A history insight opens the screen of its RouteKeys key. */
        @JvmStatic fun onHistoryFilter(act: MainActivity, key: String): Any = onPower(act, key)
        /** The charging sessions are on the History tab. */
        @JvmStatic fun openCharges(act: MainActivity): Any = onTabSelect(act, 1)

        /** A range choice [i] of a screen's own [range]. */
        @JvmStatic fun onCharge(i: Int, range: MutableIntState): Any { range.intValue = i; return Unit }
        @JvmStatic fun onAllApps(i: Int, range: MutableIntState): Any = onCharge(i, range)
        @JvmStatic fun updateAppTab(i: Int, range: MutableIntState): Any = onCharge(i, range)
        @JvmStatic fun deviceTab(i: Int, range: MutableIntState): Any = onCharge(i, range)
        @JvmStatic fun deviceTabSource(i: Int, range: MutableIntState): Any = onCharge(i, range)

        /** One charging session: level, temperature and power while it charged. */
        @JvmStatic @Composable
        fun chargeDetail(act: MainActivity, start: Long, flags: Int): Any {
            val s by produceState<SessionDetail?>(null, start) { value = loadSession(act, start) }
            SessionScreen(s ?: return loading(), cb(MainActivitySupplier(act, 0)))
            return Unit
        }
        @JvmStatic @Composable fun powerSession(act: MainActivity, start: Long, flags: Int): Any = chargeDetail(act, start, flags)
        @JvmStatic @Composable fun showChargeDetail(act: MainActivity, start: Long, flags: Int): Any = chargeDetail(act, start, flags)

        /** "Battery use by app" over today, yesterday or 7 days; read again on coming back (usage access). */
        @Composable
        private fun appsScreen(act: MainActivity) {
            val state = remember { mutableStateOf(AppsState(appsDay.intValue, AppUsage.hasAccess(act), emptyList(), loading = true)) }
            val resumed = remember { mutableIntStateOf(0) }
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { resumed.intValue++ }
            LaunchedEffect(appsDay.intValue, resumed.intValue) { refreshApps(state, appsDay, act) }
            AppsScreen(
                state.value, cb(MainActivitySupplier(act, 0)), cb(MainActivityValueDispatcher(act, 25)),
                cb(ActivityQuerySupplier(act, 17)), cb(MainActivityValueDispatcher(act, 6)),
            )
        }

        @JvmStatic fun onAppsSize(act: MainActivity, day: Int?): Any { appsDay.intValue = day ?: 0; return Unit }
        @JvmStatic fun pickApp(act: MainActivity): Any { act.open(Route.Apps); return Unit }
        @JvmStatic fun onAppPick(act: MainActivity, pkg: String): Any { act.open(Route.App(pkg)); return Unit }

        /** One app's screen time by day and by hour, with its icon and "App info". */
        @Composable
        private fun appScreen(act: MainActivity, r: Route.App) {
            val range = remember(r.pkg) { mutableIntStateOf(0) }
            val s by produceState<Details.AppDetail?>(null, r.pkg, range.intValue) {
                value = withContext(Dispatchers.IO) { loadAppDetail(act, r.pkg, range) }
            }
            val icon = remember(r.pkg) { runCatching { act.packageManager.getApplicationIcon(r.pkg).toBitmap().asImageBitmap() }.getOrNull() }
            AppDetailScreen(
                s ?: run { loading(); return }, icon, cb(MainActivitySupplier(act, 0)), cb(IndexedSourceDispatcher(4, range)),
            ) { runCatching { act.startActivity(Probe.batterySettingsIntent(r.pkg)) } }
        }

        // ─── Health ───

        /** The Health tab: capacity, cycles, status, heat, capacity over time and the extras. */
        @JvmStatic @Composable
        fun healthTab(act: MainActivity, flags: Int): Any {
            val p = act.g.settings.flow.collectAsState()
            // Read again on each reading: status and cycles come from it, capacity from the stored charges.
            val live by act.g.live.collectAsState()
            val s by produceState<HealthState?>(null, p.value, live, healthTick.intValue) { value = act.loadHealth(p).also { healthShown.value = it } }
            HealthScreen(
                s ?: return loading(),
                onDesign = { mah -> act.g.settings.update { it.copy(designMah = mah) } },
                onMetric = cb(MainActivityValueDispatcher(act, 24)),
                footer = if (healthExtrasOn.value) cb(MainActivityTwoArgDispatcher(act, 0, 10)) else ComposableSingletonsHealthAlarmsKt.lambda_1518136470,
            )
            return Unit
        }

        @JvmStatic fun healthRefresh(act: MainActivity): Any { healthTick.intValue++; return Unit }
        @JvmStatic fun onHealthToggle(act: MainActivity, on: Boolean): Any { healthExtrasOn.value = on; return Unit }
        @JvmStatic fun healthExpand(act: MainActivity): Any = onHealthToggle(act, true)
        @JvmStatic fun healthCollapse(act: MainActivity): Any = onHealthToggle(act, false)
        /** The capacity detail. */
        @JvmStatic fun healthInfo(act: MainActivity): Any = onHealth(act, Metric.CAPACITY)

        /** Sends what the Health tab shows as text. */
        @JvmStatic
        fun healthShare(act: MainActivity): Any {
            val s = healthShown.value ?: return Unit
            return share(act, listOfNotNull(
                "Battery health · ${s.deviceName}: ${s.healthPct?.let { "$it%" } ?: "--"} (${s.healthWord})",
                s.nowMah?.let { "Capacity now: $it mAh" }, s.designMah?.let { "When new: $it mAh" },
                "Charge cycles: ${s.cyclesText ?: "--"}", "Status: ${s.statusWord}",
            ).joinToString("\n"))
        }

        // ─── Alarms ───

        /** Charge limit, level alarms and the alert sound, saved to the settings as they change. */
        @Composable
        private fun alarmsScreen(act: MainActivity) {
            val p by act.g.settings.flow.collectAsState()
            val others by act.g.others.collectAsState()
            AlarmsScreen(
                AlarmsState(
                    p.alarms, p.fahrenheit, others.firstOrNull { it.isWatch }?.name, others.firstOrNull { !it.isWatch }?.name,
                    "Battery settings",
                    "Juice only alerts you at the limit. Your phone's own battery protection can stop charging there.",
                    p.insistent,
                ),
                onBack = cb(ActivityQuerySupplier(act, 22)),
                onChange = cb(MainActivityValueDispatcher(act, 12)),
                onProtection = cb(ActivityStringSupplier(act, Intent.ACTION_POWER_USAGE_SUMMARY, 2)),
                onInsistent = cb(MainActivityDispatcher(act, 3)),
            )
        }

        /** Saves the alarm settings. */
        @JvmStatic fun setSaved(act: MainActivity, a: AlarmSettings): Any { act.g.settings.update { it.copy(alarms = a) }; return Unit }
        /** The alert sound: rings until dismissed, or once. */
        @JvmStatic fun setAlarmNotify(act: MainActivity, on: Boolean): Any { act.g.settings.update(cb(PrefsFlagDispatcher(4, on))); return Unit }
        @JvmStatic fun alarmPrefsFlag(on: Boolean, p: Prefs): Prefs = p.copy(insistent = on)

        // ─── Devices ───

        /** "My devices": this device first, then the others, the earbuds and "Add a device". */
        @Composable
        private fun devicesTab(act: MainActivity) {
            val self by act.g.self.collectAsState()
            val others by act.g.others.collectAsState()
            val p by act.g.settings.flow.collectAsState()
            val status by act.g.sync.status.collectAsState()
            val scope = rememberCoroutineScope()
            // The group's devices arrive live while the tab is shown.
            DisposableEffect(Unit) { act.g.sync.listen(); onDispose { act.g.sync.stopListening() } }
            val now = System.currentTimeMillis()
            val rows = act.g.recorder.allDevices().map { d ->
                val me = d.id == self?.id
                DeviceRowState(d, if (me) "This ${d.kind}" else d.kind.replaceFirstChar { it.uppercase() }, me, PillText.agoShort(now, d.updated) + " ago")
            }
            val line = when {
                !p.sync -> "Sync is off"
                syncing.value -> "Syncing…"
                status.error != null -> "Couldn't sync: ${status.error}"
                status.lastOk > 0 -> "Synced ${PillText.agoShort(now, status.lastOk)} ago"
                else -> "${others.size} other device" + if (others.size == 1) "" else "s"
            }
            DevicesScreen(
                DevicesState(rows, line, p.fahrenheit, syncing.value),
                onSync = cb(BoundDataDispatch(scope, act, 1)),
                onOpen = { act.open(Route.Device(it)) },
                onAdd = { act.open(Route.Pair) },
                earbuds = if (p.earbuds) InsightsVm.earbuds(act) else emptyList(),
            )
        }

        /** "Sync now": fetches the group's devices and sends the watch its list. */
        @JvmStatic
        fun launchSync(scope: CoroutineScope, act: MainActivity): Any {
            syncing.value = true
            scope.launch { runCatching { act.rootSyncRefresh(syncing) }; syncing.value = false }
            return Unit
        }

        /** Fetches the group's devices once, then reads the device detail again. */
        @JvmStatic
        fun launchRefresh(scope: CoroutineScope, act: MainActivity): Any {
            scope.launch { runCatching { act.g.sync.refreshOnce() }; deviceTick.intValue++ }
            return Unit
        }

        /** Sync on or off. */
        @JvmStatic
        fun onReconnect(act: MainActivity, on: Boolean): Any {
            act.g.settings.update { it.copy(sync = on) }
            if (on) act.g.sync.start() else act.g.sync.stopAll()
            return Unit
        }

        /** One device: its history over the range, health and charges, low alert, watch update, forget. */
        @Composable
        private fun deviceScreen(act: MainActivity, r: Route.Device) {
            val range = remember(r.id) { mutableIntStateOf(0) }
            val others by act.g.others.collectAsState()
            val p by act.g.settings.flow.collectAsState()
            val scope = rememberCoroutineScope()
            LaunchedEffect(r.id) { launchRefresh(this, act) }
            val s by produceState<DeviceDetailState?>(null, r.id, range.intValue, others, p, deviceTick.intValue) {
                value = runCatching { act.loadDevice(r.id, range) }.getOrNull()
            }
            val d = s ?: run { loading(); return }
            DeviceDetailScreen(
                d,
                onBack = cb(MainActivitySupplier(act, 0)),
                onRange = cb(IndexedSourceDispatcher(3, range)),
                onAlert = { onDeviceDetailToggle(act, d, it) },
                onForget = if (d.self) null else cb(ActivityQuerySupplier(act, 16)),
                onMetric = if (d.self) cb(MainActivityValueDispatcher(act, 10)) else null,
                watchCard = if (d.d.isWatch) Updates.attach(act).let { Updates.current() } else WatchCard.Hidden,
                onWatchAction = cb(MainActivityDispatcher(act, 1)),
            )
            if (forgetAsk.value) AlertDialog(
                onDismissRequest = cb(ActivityQuerySupplier(act, 25)),
                title = { Text("Forget ${d.d.name}?") },
                text = { Text("It leaves your group. Add it again with a new code.") },
                confirmButton = { TextButton({ deviceTabAction(act, scope, r.id) }, content = ComposableSingletonsDeviceScreensKt.lambda_1471483659) },
                dismissButton = { TextButton(cb(ActivityQuerySupplier(act, 25))) { Text("Cancel") } },
            )
        }

        /** The low alert of a watch or of the other devices. */
        @JvmStatic
        fun onDeviceDetailToggle(act: MainActivity, s: DeviceDetailState, on: Boolean): Any {
            act.g.settings.update { p -> p.copy(alarms = if (s.d.isWatch) p.alarms.copy(watchLowOn = on) else p.alarms.copy(otherLowOn = on)) }
            return Unit
        }

        /** "Forget this device" asks first; the answer closes the question. */
        @JvmStatic fun deviceForget(act: MainActivity): Any { forgetAsk.value = true; return Unit }
        @JvmStatic fun deviceInfo(act: MainActivity): Any { forgetAsk.value = false; return Unit }

        /** Removes device [id] from the group and leaves its detail. */
        @JvmStatic
        fun deviceTabAction(act: MainActivity, scope: CoroutineScope, id: String): Any {
            forgetAsk.value = false
            scope.launch { act.removeDevice(id) }
            return Unit
        }

        @JvmStatic fun deviceRefresh(act: MainActivity): Any { deviceTick.intValue++; return Unit }
        /** This device's name is set in Settings. */
        @JvmStatic fun deviceRename(act: MainActivity): Any { act.open(Route.Settings); return Unit }

        // ─── Pairing ───

        /** "Add a device": show a code and QR with its countdown, or scan or type the other phone's code. */
        @Composable
        private fun pairScreen(act: MainActivity) {
            val mode = remember { mutableIntStateOf(0) }
            val err = remember { mutableStateOf<String?>(null) }
            val code = remember { mutableStateOf<String?>(null) }
            val exp = remember { mutableStateOf(0L) }
            val left = remember { mutableStateOf<String?>(null) }
            val joined = remember { mutableStateOf(false) }
            val busy = remember { mutableStateOf(false) }
            val fresh = remember { mutableIntStateOf(0) }
            val scope = rememberCoroutineScope()
            LaunchedEffect(mode.intValue, fresh.intValue) { act.runPairTab(mode, err, code, exp, left) }
            // The QR carries the group even when no code could be made.
            val qr = remember(code.value) { qrImage(Pairing.qrPayload(act.g.sync.groupId(), code.value)) }
            // A code still on offer is withdrawn when the screen goes.
            DisposableEffect(Unit) { onDispose { code.value?.let { onPairConfirm(act, it) } } }
            PairScreen(
                PairState(mode.intValue, code.value, qr, left.value, busy.value, err.value, joined.value,
                    "Only battery levels are shared, with the devices in your group."),
                onBack = cb(ActivityLazyFactory(act, code, scope)),
                onMode = { onPairStateChange(mode, err, it) },
                onScan = cb(ExactStateSupplier(act, scope, joined, err, busy)),
                onSubmit = cb(ActivityFlowDispatcher(scope, joined, err, act, busy, 1)),
                onNewCode = { code.value?.let { onPairConfirm(act, it) }; code.value = null; fresh.intValue++ },
            )
        }

        /** Show code (0) or join (1). */
        @JvmStatic fun onPairStateChange(mode: MutableIntState, err: MutableState<String?>, i: Int): Any { mode.intValue = i; err.value = null; return Unit }

        /** Withdraws offer [code]. */
        @JvmStatic
        fun onPairConfirm(act: MainActivity, code: String): Any {
            act.lifecycleScope.launch { runCatching { act.cancelPairOffer(code) } }
            return Unit
        }

        /** Leaves the pairing screen (its offer is withdrawn as it goes). */
        @JvmStatic fun onPairingOverlayClose(act: MainActivity, code: MutableState<String?>, scope: CoroutineScope): Any = closeOverlay(act)

        /** Joins with a typed code. */
        @JvmStatic
        fun onPairInput(scope: CoroutineScope, joined: MutableState<Boolean>, err: MutableState<String?>, act: MainActivity, busy: MutableState<Boolean>, text: String): Any {
            busy.value = true; err.value = null
            scope.launch { act.pairCodeFlow(text, joined, err, busy) }
            return Unit
        }

        /** Joins with a scanned QR. */
        @JvmStatic
        fun onPairSelect(scope: CoroutineScope, joined: MutableState<Boolean>, err: MutableState<String?>, act: MainActivity, busy: MutableState<Boolean>, q: Pairing.Qr): Any {
            busy.value = true; err.value = null
            scope.launch { act.pairJoinFlow(q, joined, err, busy) }
            return Unit
        }

        /** Scans the other phone's QR with Play services' code scanner. */
        @JvmStatic
        fun startPairingScan(act: MainActivity, scope: CoroutineScope, joined: MutableState<Boolean>, err: MutableState<String?>, busy: MutableState<Boolean>): Any {
            val options = GmsBarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
            GmsBarcodeScanning.getClient(act, options).startScan()
                .addOnSuccessListener { b ->
                    val q = Pairing.parseQr(b.rawValue.orEmpty())
                    if (q != null) onPairSelect(scope, joined, err, act, busy, q) else err.value = "That isn't a Juice code."
                }
                .addOnFailureListener { err.value = "Couldn't open the scanner. Type the code instead." }
            return Unit
        }

        // endregion I
    }
}

/** The dispatcher [f] as the function type its callee takes (the dispatchers are raw Java functions). */
@Suppress("UNCHECKED_CAST")
internal fun <F> cb(f: Any): F = f as F
