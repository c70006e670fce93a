@file:JvmName("InsightScreensKt")

package com.solnora.juice.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.cb
import com.solnora.juice.ui.theme.ThemeColors

// The Runs, Run detail, Compare, Reports, Exact, Heat, Chargers, Background, Changes, Insights
// settings and Health extras screens. The functions taking a Composer are the bodies the compiled
// lambda classes (InsightRowLambda, ReportsStateLambda, ...) call; the screens build those classes
// as their slots and callbacks.

/** Draws [content] on the composer a compiled lambda hands over; its changed flags are not reused. */
internal fun Composer.render(content: @Composable () -> Unit): Any {
    cb<(Composer, Int) -> Unit>(content)(this, 0)
    return Unit
}

/** Draws a compiled composable lambda (a Function2 of composer and flags) in place. */
@Composable
internal fun Slot(lambda: Any) = cb<@Composable () -> Unit>(lambda)()

@Composable
private fun Screen(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        AppBar(title, onBack)
        content()
        Spacer(Modifier.height(32.dp))
    }
}

/** Tiles two to a row, each a label over its value. */
@Composable
private fun Tiles(items: List<Pair<String, String>>) {
    Column(Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (pair in items.chunked(2)) Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for ((label, value) in pair) StatTile(label, value, "", Modifier.weight(1f))
            if (pair.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
private fun Lines(lines: List<String>) = lines.forEach { BodyText(it, Modifier.padding(vertical = 3.dp)) }

// ─── Runs ──────────────────────────────────────────────────────────────────────

/** The stored runs, newest first, with the one in progress on top; [footer] follows the list. */
@Composable
fun RunsScreen(
    s: RunsState, onBack: () -> Unit, onOpen: (Long) -> Unit, title: String = "Battery runs",
    footer: @Composable ColumnScope.() -> Unit = {},
) {
    Screen(title, onBack) {
        InfoNote(s.header, Modifier.padding(horizontal = 24.dp))
        RunCards(s, onOpen)
        footer()
    }
}

@Composable
private fun RunCards(s: RunsState, onOpen: (Long) -> Unit) {
    for (row in s.rows) JCard(onClick = cb(RunRowThunk(onOpen, row, 1))) {
        Row {
            Column(Modifier.weight(1f)) { Slot(InsightRowLambda2(row, 3)) }
            Slot(InsightRowLambda2(row, 2))
        }
        RunApps(row)
    }
}

fun runsScreenBody(s: RunsState, onBack: () -> Unit, onOpen: (Long) -> Unit, title: String?, changed: Int, default: Int, composer: Composer, flags: Int): Any =
    composer.render { RunsScreen(s, onBack, onOpen, title ?: "Battery runs") }

fun runsCard(s: RunsState, onOpen: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { RunCards(s, onOpen) }

fun runRowTap(onRow: (Long) -> Unit, row: RunRow): Any = onRow(row.start)

fun HistoryInsightsRowAction(onOpen: (String) -> Unit, row: RunRow): Any = onOpen(RouteKeys.key(Route.RunD(row.start)))

/** Title and summary of a run. */
fun runRowItem(row: RunRow, composer: Composer, changed: Int): Any = composer.render {
    Text(row.title, fontSize = 16.5.sp)
    BodyText(row.sub, Modifier.padding(top = 2.dp))
}

/** The run's source: Android's exact numbers or Juice's estimate. */
fun runsScreenEntry(row: RunRow, composer: Composer, changed: Int): Any = composer.render {
    if (row.now) LiveDot("Now") else SourceTag(row.exact, if (row.exact) "exact" else "estimate")
}

/** A run as one line in History's insights block. */
fun historyRunRow(row: RunRow, composer: Composer, changed: Int): Any = composer.render {
    JRow(row.title, row.sub, trailing = cb(InsightRowLambda2(row, 1)))
}

fun historyInsightsRowEntry(row: RunRow, composer: Composer, changed: Int): Any = composer.render {
    if (row.now) LiveDot("Now") else Icon(Sym.chevronRight, null, tint = ThemeColors.onSV)
}


/** The top apps of a run as chips, when it has any. */
@Composable
fun RunApps(row: RunRow, modifier: Modifier = Modifier) {
    if (row.apps.isNotEmpty()) Slot(RunRowLambda(row, modifier.padding(top = 10.dp), 0, 0, 1))
}

@OptIn(ExperimentalLayoutApi::class)
fun runAppsLineRow(row: RunRow, modifier: Modifier, changed: Int, default: Int, composer: Composer, flags: Int): Any =
    composer.render {
        FlowRow(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Slot(RunRowLambda(row, Modifier, 0, 0, 0))
        }
    }

fun runAppsLine(row: RunRow, modifier: Modifier, changed: Int, default: Int, composer: Composer, flags: Int): Any =
    composer.render { for ((app, share) in row.apps) JChip("$app $share", modifier = modifier) }

fun runAppsLineItem(row: RunRow, scope: FlowRowScope, composer: Composer, changed: Int): Any =
    runAppsLine(row, Modifier, 0, 0, composer, changed)

// ─── Run detail ────────────────────────────────────────────────────────────────

@Composable
fun RunDetailScreen(s: RunDetailState?, onBack: () -> Unit, onApp: (String) -> Unit, onAppSettings: (String) -> Unit, onCompare: (Long) -> Unit) {
    Screen("Battery run", onBack) {
        if (s == null) return@Screen InfoNote("Loading…", Modifier.padding(horizontal = 24.dp))
        JCard(content = cb(NavContentLambda(s, 8)))
        Column(content = cb(ChartsInsightLambda(1, s.stats)))
        if (s.chart.isNotEmpty()) JCard { BatteryChart(s.chart, s.start, s.end, showTemp = true) }
        Column(content = cb(InsightDetailLambda(s, cb(onApp), cb(onAppSettings), 0)))
        Column(content = cb(InsightDetailLambda(s, cb(onCompare), cb(onAppSettings), 1)))
    }
}

fun runDetailContent(s: RunDetailState, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    Row {
        Text(s.sub, Modifier.weight(1f), fontSize = 22.sp)
        SourceTag(s.exact, s.sourceLabel)
    }
    BodyText(s.title, Modifier.padding(top = 4.dp))
    BodyText(s.sourceNote, Modifier.padding(top = 8.dp))
}

/** The apps of the run, then the apps that kept the phone awake. */
fun runDetailSections(s: RunDetailState, onApp: (String) -> Unit, onAppSettings: (String) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        if (s.apps.isNotEmpty()) {
            SectionLabel(if (s.exact) "Apps · Android's numbers" else "Apps")
            JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
                for (row in s.apps) RunAppLine(row, cb(InsightRowLambda(cb(onApp), row, 0)), cb(InsightRowLambda(cb(onAppSettings), row, 1)))
                if (s.appsNote.isNotEmpty()) BodyText(s.appsNote, Modifier.padding(20.dp, 6.dp))
            }
        }
        if (s.blockers.isNotEmpty()) {
            SectionLabel("Kept the phone awake")
            JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
                for (row in s.blockers) RunAppLine(row, cb(InsightRowLambda(cb(onApp), row, 2)), cb(InsightRowLambda(cb(onAppSettings), row, 3)))
            }
        }
    }

/** Parts, the signal line, notes and the compare button. */
fun runDetailFooter(s: RunDetailState, onCompare: (Long) -> Unit, onAppSettings: (String) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        if (s.parts.isNotEmpty()) {
            SectionLabel("Parts")
            JCard { for ((part, mah) in s.parts) JRow(part, trailing = { Text(mah) }) }
        }
        s.signalLine?.let { JCard { BodyText(it) } }
        if (s.notes.isNotEmpty()) JCard { Lines(s.notes) }
        if (s.canCompare) FilledTonalButton(
            { onCompare(s.start) },
            Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        ) { buildCompareRunButton() }
    }

/** One app: tap opens it, a long press opens Android's battery settings for it. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RunAppLine(row: RunAppRow, onClick: () -> Unit, onLongClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(20.dp, 10.dp)) {
        Slot(RowContentRenderer(row, 4))
    }
}

fun runAppRowRestart(row: RunAppRow, onClick: () -> Unit, onLongClick: () -> Unit, flags: Int, composer: Composer, changed: Int): Any =
    composer.render { RunAppLine(row, onClick, onLongClick) }

fun appLineItem(row: RunAppRow, composer: Composer, changed: Int): Any = composer.render {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        AppIcon(row.icon, Sym.apps)
        Column(Modifier.weight(1f)) {
            Row {
                Text(row.label, Modifier.weight(1f), fontSize = 16.sp)
                Text(row.value, fontSize = 16.sp)
            }
            if (row.sub.isNotEmpty()) BodyText(row.sub)
            Box(Modifier.padding(top = 6.dp).fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)).background(ThemeColors.track)) {
                Box(Modifier.fillMaxWidth(row.share.coerceIn(0f, 1f)).height(4.dp).background(ThemeColors.primary))
            }
        }
    }
}

fun runAppTap(onApp: (String) -> Unit, row: RunAppRow): Any = onApp(row.pkg)

fun runAppSelect(onAppSettings: (String) -> Unit, row: RunAppRow): Any = onAppSettings(row.pkg)

fun runAppRowAction(onApp: (String) -> Unit, row: RunAppRow): Any = onApp(row.pkg)

fun runAppRowItem(onAppSettings: (String) -> Unit, row: RunAppRow): Any = onAppSettings(row.pkg)

/** Stat tiles for a list of label/value pairs. */
fun insightItemsColumn(items: List<Pair<String, String>>, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { Tiles(items) }

// ─── Compare ───────────────────────────────────────────────────────────────────

@Composable
fun CompareScreen(s: CompareState?, onBack: () -> Unit, onSwap: () -> Unit) {
    Screen("Compare runs", onBack) {
        if (s == null) return@Screen InfoNote("Loading…", Modifier.padding(horizontal = 24.dp))
        JCard(onClick = onSwap, content = cb(NavContentLambda(s, 6)))
    }
}

/** A label and the two runs' values side by side. */
@Composable
private fun Line(a: String, b: String, c: String, size: Int = 15) = Row(Modifier.padding(vertical = 5.dp)) {
    Text(a, Modifier.weight(1.2f), color = ThemeColors.onSV, fontSize = 14.sp)
    Text(b, Modifier.weight(1f), fontSize = size.sp)
    Text(c, Modifier.weight(1f), fontSize = size.sp)
}

fun compareCard(s: CompareState, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    Line("", s.left, s.right, 16)
    for ((label, a, b) in s.rows) Line(label, a, b)
    SectionLabel("Top apps")
    for (i in 0 until maxOf(s.appsLeft.size, s.appsRight.size)) {
        val a = s.appsLeft.getOrNull(i)
        val b = s.appsRight.getOrNull(i)
        Line("", a?.let { "${it.first} ${it.second}" }.orEmpty(), b?.let { "${it.first} ${it.second}" }.orEmpty())
    }
    BodyText(s.note, Modifier.padding(top = 10.dp))
}

// ─── Reports ───────────────────────────────────────────────────────────────────

@Composable
fun ReportsScreen(s: ReportsState?, onBack: () -> Unit) {
    Screen("Reports", onBack) {
        if (s == null) return@Screen InfoNote("Loading…", Modifier.padding(horizontal = 24.dp))
        // The weekly part comes first when the screen was opened for it.
        val kinds = if (s.focusWeekly) listOf(1, 2, 0) else listOf(0, 1, 2)
        for (kind in kinds) Column(content = cb(ReportsStateLambda(s, kind)))
    }
}

/** One report: its story (or what it waits for), then its numbers. */
@Composable
private fun Report(label: String, icon: @Composable () -> Unit, title: String?, lines: List<String>, stats: List<Pair<String, String>>, pending: @Composable ColumnScope.() -> Unit) {
    SectionLabel(label)
    JCard {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            icon()
            Column {
                Text(title ?: "Not yet", fontSize = 17.sp)
                if (title == null) pending() else Lines(lines)
            }
        }
    }
    Tiles(stats)
}

/** Last night: the story and its numbers. */
fun reportsHeader(s: ReportsState, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    Report("Last night", { nightsStayIcon() }, s.nightTitle, s.nightLines, s.nightStats) { bedtimeHintCard() }
}

/** This week: the story, its numbers and the days. */
fun weekReportContent(s: ReportsState, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    Report("This week", { dateRangeIcon() }, s.weekTitle, s.weekLines, s.weekStats) { pendingRunsCard() }
}

fun reportsFooter(s: ReportsState, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    if (s.days.isNotEmpty()) JCard { BarsChart(s.days, tag = "week-days") }
}

// ─── Exact ─────────────────────────────────────────────────────────────────────

@Composable
fun ExactScreen(
    s: ExactState?,
    onBack: () -> Unit,
    onCopy: () -> Unit,
    onCopyPhone: () -> Unit,
    onCheck: () -> Unit,
    onCopyDetails: () -> Unit = {},
) {
    Screen("Exact mode", onBack) {
        if (s == null) return@Screen InfoNote("Loading…", Modifier.padding(horizontal = 24.dp))
        JCard { exactScreenSectionBody(s, onCheck) }
        JCard { featureListCard() }
        SectionLabel("Turn it on")
        JCard {
            BodyText("Connect the phone to a computer with USB debugging on, and run:")
            Text(s.command, Modifier.padding(vertical = 10.dp), fontSize = 13.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilledTonalButton(onCopy) { copyCommandButton() }
                FilledTonalButton(onCopyPhone) { copyPhoneButton() }
            }
        }
        if (s.details.isNotEmpty()) JCard { TextButton(onCopyDetails) { copyDetailsButton() } }
        if (s.health.isNotEmpty()) JCard { for ((k, v) in s.health) JRow(k, trailing = { Text(v) }) }
    }
}

fun exactScreenFooter(
    s: ExactState, onBack: () -> Unit, onCopy: () -> Unit, onCopyPhone: () -> Unit, onCheck: () -> Unit,
    onCopyDetails: () -> Unit, changed: Int, default: Int, composer: Composer, flags: Int,
): Any = composer.render { ExactScreen(s, onBack, onCopy, onCopyPhone, onCheck, onCopyDetails) }

/** The four grants with their state, the last read and the check button. */
@Composable
private fun ColumnScope.exactScreenSectionBody(s: ExactState, onCheck: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        terminalIcon()
        Column {
            Text(if (s.on) "Exact mode is on" else "Exact mode is off", fontSize = 17.sp)
            for ((name, ok) in listOf("DUMP" to s.dump, "BATTERY_STATS" to s.stats, "PACKAGE_USAGE_STATS" to s.usage, "INTERACT_ACROSS_USERS" to s.users))
                Slot(InsightTextLambda(0, 1, name, ok))
        }
    }
    s.lastLine?.let { BodyText(it, Modifier.padding(top = 8.dp)) }
    Row(Modifier.padding(top = 10.dp)) {
        if (s.on) FilledTonalButton(onCheck, content = cb(InsightStateLambda(s, 1)))
        else Button(onCheck, content = cb(InsightStateLambda(s, 0)))
    }
}

fun exactScreen(s: ExactState, onCheck: () -> Unit, onCopy: () -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { with(scope) { exactScreenSectionBody(s, onCheck) } }

fun exactScreenSection(s: ExactState, onCheck: () -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { with(scope) { exactScreenSectionBody(s, onCheck) } }

fun exactFilledButton(s: ExactState, scope: RowScope, composer: Composer, changed: Int): Any =
    composer.render { Text(if (s.testing) "Checking…" else "Check again") }

fun exactTonalButton(s: ExactState, scope: RowScope, composer: Composer, changed: Int): Any =
    composer.render { Text(if (s.testing) "Reading…" else "Read now") }

/** One grant: its name and whether Android has given it. */
fun permLine(name: String, ok: Boolean, changed: Int, composer: Composer, flags: Int): Any = composer.render {
    BodyText("${if (ok) "✓" else "✗"} $name · ${if (ok) "granted" else "not granted"}", color = if (ok) ThemeColors.primary else ThemeColors.onSV)
}

/** Where a number comes from, as a pill. */
fun sourcePill(text: String, exact: Boolean, changed: Int, composer: Composer, flags: Int): Any =
    composer.render { SourceTag(exact, text) }

// ─── Heat ──────────────────────────────────────────────────────────────────────

@Composable
fun HeatScreen(s: HeatState?, onBack: () -> Unit, onApp: (String) -> Unit) {
    Screen("Heat", onBack) {
        if (s != null) heatContent(s, cb(onApp), this, currentComposer, 0)
    }
}

/** The heat events, each opening the app that was on screen at its peak. */
fun heatContent(s: HeatState, onApp: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    InfoNote(s.note, Modifier.padding(horizontal = 24.dp))
    if (s.rows.isEmpty()) JCard { BodyText("No heat logged yet.") }
    for (row in s.rows) JRow(
        row.title, row.sub,
        leading = cb(ComposableSingletonLambda(if (row.pkg != null) 15 else 14)),
        onClick = row.pkg?.let { cb(InsightTitleLambda(onApp, it, 1)) },
    )
}

fun heatCallback(onApp: (String) -> Unit, pkg: String): Any = onApp(pkg)

fun heatRestart(s: HeatState, onBack: () -> Unit, onApp: (String) -> Unit, flags: Int, composer: Composer, changed: Int): Any =
    composer.render { HeatScreen(s, onBack, onApp) }

// ─── Chargers ──────────────────────────────────────────────────────────────────

@Composable
fun ChargersScreen(s: ChargersState?, onBack: () -> Unit, onName: (String, String) -> Unit) {
    val naming = remember { mutableStateOf<ChargerRow?>(null) }
    Screen("Chargers", onBack) {
        if (s != null) chargersContent(s, naming, this, currentComposer, 0)
    }
    naming.value?.let { row ->
        val text = remember(row) { mutableStateOf(row.name) }
        AlertDialog(
            onDismissRequest = cb(StateActionLambda(naming, 3)),
            title = cb(ComposableSingletonLambda(16)),
            text = { Column { Slot(SettingsIndexLambda(naming, 1)); Slot(SettingsIndexLambda(text, 0)) } },
            confirmButton = { TextButton({ chargerRowAction(onName, row, text, naming) }) { saveButton() } },
            dismissButton = { TextButton(cb(StateActionLambda(naming, 4))) { cancelButton() } },
        )
    }
}

fun chargersContent(s: ChargersState, naming: MutableState<ChargerRow?>, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    InfoNote(s.note, Modifier.padding(horizontal = 24.dp))
    if (s.rows.isEmpty()) JCard { BodyText("Shows after your next charge.") }
    for (row in s.rows) JRow(
        row.name, row.sub,
        leading = cb(ComposableSingletonLambda(18)),
        onClick = { onChargerRowClick(row, naming) },
        trailing = cb(RowContentRenderer(row, 5)),
        valueColor = if (row.slow) ThemeColors.warn else ThemeColors.onSV,
    )
}

fun onChargerRowClick(row: ChargerRow, naming: MutableState<ChargerRow?>) { naming.value = row }

fun chargerRowSummary(row: ChargerRow, composer: Composer, changed: Int): Any =
    composer.render { Text(row.value, fontSize = 16.sp, color = if (row.slow) ThemeColors.warn else ThemeColors.onSurface) }

/** The name field of "Name this charger". */
fun chargerRowItem(text: MutableState<String>, composer: Composer, changed: Int): Any = composer.render {
    OutlinedTextField(text.value, cb(NavigationLambda(text, 6)), label = cb(ComposableSingletonLambda(17)), singleLine = true)
}

fun chargerNameAction(text: MutableState<String>, name: String): Any { text.value = name.take(40); return Unit }

fun chargerRowAction(onName: (String, String) -> Unit, row: ChargerRow, text: MutableState<String>, naming: MutableState<ChargerRow?>): Any {
    onName(row.key, text.value.trim())
    naming.value = null
    return Unit
}

fun chargerClick(naming: MutableState<ChargerRow?>): Any { naming.value = null; return Unit }

fun chargersScreenEntry(naming: MutableState<ChargerRow?>): Any { naming.value = null; return Unit }

/** What is known of the charger being named. */
fun chargersContent(naming: MutableState<ChargerRow?>, composer: Composer, changed: Int): Any =
    composer.render { naming.value?.let { BodyText("${it.sub} · ${it.value}") } }

fun chargersRestart(s: ChargersState, onBack: () -> Unit, onName: (String, String) -> Unit, flags: Int, composer: Composer, changed: Int): Any =
    composer.render { ChargersScreen(s, onBack, onName) }

// ─── Background ────────────────────────────────────────────────────────────────

@Composable
internal fun BackgroundScreen(s: BackgroundState, onBack: () -> Unit, onRange: (Int) -> Unit, onApp: (String) -> Unit, onAccess: () -> Unit) {
    Screen("Background apps", onBack) {
        if (!s.hasAccess) Column(content = cb(ScreenContentRenderer(2, onAccess)))
        backgroundContent(s, cb(onRange), cb(onApp), this, currentComposer, 0)
    }
}

/** Without usage access: what it is for, and the button that opens it. */
fun backgroundHeaderContent(onAccess: () -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    JCard {
        BodyText("Juice needs usage access to see which apps ran with the screen off.")
        Button(onAccess, Modifier.padding(top = 10.dp)) { usageAccessButton() }
    }
}

internal fun backgroundContent(s: BackgroundState, onRange: (Int) -> Unit, onApp: (String) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        Connected(listOf("Today", "Yesterday"), s.range, onRange, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
        if (!s.hasAccess) return@render
        if (s.loading) InfoNote("Loading…", Modifier.padding(horizontal = 24.dp))
        if (s.rows.isEmpty() && !s.loading) JCard { BodyText("No app ran long with the screen off.") }
        for (row in s.rows) RunAppLine(row, cb(InsightRowLambda(cb(onApp), row, 4)), cb(InsightRowLambda(cb(onApp), row, 5)))
        if (s.note.isNotEmpty()) InfoNote(s.note, Modifier.padding(horizontal = 24.dp))
    }

fun backgroundAppTap(onApp: (String) -> Unit, row: RunAppRow): Any = onApp(row.pkg)

fun backgroundAppRow(onApp: (String) -> Unit, row: RunAppRow): Any = onApp(row.pkg)

// ─── Changes ───────────────────────────────────────────────────────────────────

@Composable
fun ChangesScreen(s: ChangesState?, onBack: () -> Unit, onApp: (String) -> Unit) {
    Screen("Changes", onBack) {
        if (s != null) changesContent(s, cb(onApp), this, currentComposer, 0)
    }
}

fun changesContent(s: ChangesState, onApp: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    InfoNote(s.note, Modifier.padding(horizontal = 24.dp))
    if (s.rows.isEmpty()) JCard { BodyText("No update changed your battery yet.") }
    for (row in s.rows) JCard(onClick = row.pkg?.let { cb(InsightTitleLambda(onApp, it, 0)) }, content = { Slot(RowContentRenderer(row, 3)) })
}

fun changeRowItem(row: ChangeRow, composer: Composer, changed: Int): Any = composer.render {
    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
        systemUpdateIcon()
        Column {
            Text(row.title, fontSize = 16.sp, color = if (row.worse) ThemeColors.warn else ThemeColors.onSurface)
            BodyText(row.sub)
        }
    }
}

fun changeTextAction(onApp: (String) -> Unit, pkg: String): Any = onApp(pkg)

fun changesRestart(s: ChangesState, onBack: () -> Unit, onApp: (String) -> Unit, flags: Int, composer: Composer, changed: Int): Any =
    composer.render { ChangesScreen(s, onBack, onApp) }

// ─── Insights settings ─────────────────────────────────────────────────────────

@Composable
fun InsightsSettingsScreen(s: InsightsSettingsState?, a: InsightsActions) {
    Screen("Battery insights", a.back) {
        if (s == null) return@Screen
        for (mode in 0..2) Column(content = cb(InsightSlotLambda(s, a, mode)))
    }
}

/** Drain alert: on/off, sensitivity, screen-off only, what Juice learned and the recent alerts. */
fun insightsSettingsContent(s: InsightsSettingsState, a: InsightsActions, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        if (!s.notifOk) JCard(onClick = a.notifPerm) { notificationsOffCard() }
        SectionLabel("Drain alert")
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            SwitchRow("Alert me about unusual drain", null, s.drainAlert, a.drainAlert)
            Column(Modifier.padding(20.dp, 8.dp)) {
                Text("Sensitivity", fontSize = 16.sp)
                Connected(listOf("Low", "Normal", "High"), s.sens, { i -> cb<() -> Unit>(InsightActionLambda(a, i, 0))() }, Modifier.padding(top = 8.dp))
            }
            SwitchRow("Only with the screen off", null, s.offOnly, a.offOnly)
            BodyText(s.learnedLine, Modifier.padding(20.dp, 8.dp))
        }
        if (s.recentAlerts.isNotEmpty()) JCard { Lines(s.recentAlerts) }
    }

fun insightsSettingsContent(s: InsightsSettingsState, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { BodyText(s.learnedLine) }

/** Reports and earbuds. */
fun insightsSettingsActions(s: InsightsSettingsState, a: InsightsActions, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        SectionLabel("Reports")
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            JRow("Overnight report", "How the night went, each morning", cb(ComposableSingletonLambda(9)), trailing = cb(InsightTextLambda(cb(a.overnight), 0, s.overnight)))
            JRow("Weekly report", "Your week on battery, each Sunday", cb(ComposableSingletonLambda(11)), trailing = cb(InsightTextLambda(cb(a.weekly), 0, s.weekly)))
        }
        SectionLabel("Devices")
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            JRow("Earbuds battery", s.earbudsLine, cb(ComposableSingletonLambda(10)), trailing = cb(InsightTextLambda(cb(a.earbuds), 0, s.earbuds)))
        }
    }

/** The Exact mode line. */
fun insightsSettingsFooter(s: InsightsSettingsState, a: InsightsActions, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        SectionLabel("Exact mode")
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            JRow("Exact mode", s.exactLine, cb(ComposableSingletonLambda(19)), a.exact, cb(ComposableSingletonLambda(6)))
        }
    }

@Composable
private fun SwitchRow(title: String, value: String?, checked: Boolean, onChange: (Any?) -> Unit) =
    JRow(title, value, onClick = cb(BooleanActionLambda(cb(onChange), 1, !checked)), trailing = cb(InsightTextLambda(cb(onChange), 0, checked)))

fun setSensitivity(a: InsightsActions, level: Int): Any = a.sens(level)

fun insightsSettingsEntry(a: InsightsActions, level: Int): Any = a.sens(level)

fun hasXAxis(onChange: (Boolean) -> Unit, value: Boolean): Any = onChange(value)

// ─── Health extras ─────────────────────────────────────────────────────────────

/** The footer of the Health tab: capacity by month, charging habits, chargers and Android's own health. */
@Composable
fun HealthExtrasSection(x: HealthExtras, onChargers: () -> Unit, onExact: () -> Unit) {
    Column(content = cb(HealthExtrasLambda(x, 1)))
    Column(content = cb(HealthExtrasLambda(x, 0)))
    Column { healthExtrasBody(x, onChargers, onExact, this, currentComposer, 0) }
}

fun healthExtrasRestart(x: HealthExtras, onChargers: () -> Unit, onExact: () -> Unit, flags: Int, composer: Composer, changed: Int): Any =
    composer.render { HealthExtrasSection(x, onChargers, onExact) }

/** Capacity by month. */
fun healthExtrasHeader(x: HealthExtras, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    SectionLabel("Capacity by month")
    JCard {
        if (x.months.isEmpty()) BodyText("Shows after a few charges that add 15% or more.")
        else Slot(ListInsightLambda(x.months, 0, 2))
        BodyText(x.monthsNote, Modifier.padding(top = 8.dp))
    }
}

fun monthBarsContent(months: List<MonthBar>, changed: Int, composer: Composer, flags: Int): Any = composer.render {
    for (m in months) Row(Modifier.padding(vertical = 4.dp)) {
        Text(m.label, Modifier.width(48.dp), fontSize = 14.sp)
        Box(Modifier.weight(1f).padding(top = 6.dp).height(8.dp).clip(RoundedCornerShape(4.dp)).background(ThemeColors.track)) {
            val color = if (m.sure == "sure") ThemeColors.primary else ThemeColors.primary.copy(alpha = 0.45f)
            Box(Modifier.fillMaxWidth(((m.pct ?: 100f) / 100f).coerceIn(0f, 1f)).height(8.dp).background(color))
        }
        Text(m.value, Modifier.padding(start = 10.dp), fontSize = 14.sp)
    }
}

/** Charging habits. */
fun HealthExtrasContent(x: HealthExtras, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    SectionLabel("Charging habits")
    JCard {
        val h = x.habits
        if (h == null) BodyText(x.habitsEmpty)
        else {
            Text("${h.score} · ${h.word}", fontSize = 22.sp)
            BodyText("From ${h.charges} charges", Modifier.padding(bottom = 6.dp))
            for ((what, points) in h.reasons) JRow(what, trailing = { Text("$points") })
        }
    }
}

/** Chargers and Android's own health numbers. */
fun healthExtrasBody(x: HealthExtras, onChargers: () -> Unit, onExact: () -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            JRow("Chargers", x.chargersLine, cb(ComposableSingletonLambda(18)), onChargers)
            JRow("Android's own numbers", if (x.exactOn) null else "Needs Exact mode", cb(ComposableSingletonLambda(20)), onExact)
            for ((k, v) in x.exactRows) JRow(k, trailing = { Text(v) })
        }
    }

// ─── History insights and earbuds ──────────────────────────────────────────────

/** The insights block of the History tab; [onOpen] takes the RouteKeys key of the screen or run to open. */
@Composable
fun HistoryInsightsBlock(h: HistoryInsights, onRuns: () -> Unit, onOpen: (String) -> Unit) =
    Column { historyInsightsBody(h, onRuns, onOpen, this, currentComposer, 0) }

fun historyInsightsBody(h: HistoryInsights, onRuns: () -> Unit, onOpen: (String) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        SectionLabel("Battery runs")
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            for (row in h.runs) Box(Modifier.clickable(onClick = cb(RunRowThunk(onOpen, row, 0)))) { Slot(InsightRowLambda2(row, 0)) }
            JRow("All runs", "${h.savedRuns} saved", onClick = onRuns, trailing = cb(ComposableSingletonLambda(6)))
        }
        SectionLabel("Insights")
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            h.nightLine?.let { JRow("Last night", it, cb(ComposableSingletonLambda(9)), cb(ScreenSectionProvider(cb(onOpen), 10))) }
            h.weekLine?.let { JRow("This week", it, cb(ComposableSingletonLambda(11)), cb(ScreenSectionProvider(cb(onOpen), 11))) }
            if (h.usageOk) h.bgLine?.let { JRow("Background apps", it, cb(ComposableSingletonLambda(12)), cb(ScreenSectionProvider(cb(onOpen), 12))) }
            h.changesLine?.let { JRow("Changes", it, cb(ComposableSingletonLambda(13)), cb(ScreenSectionProvider(cb(onOpen), 13))) }
            h.heatLine?.let { JRow("Heat", it, cb(ComposableSingletonLambda(14)), cb(ScreenSectionProvider(cb(onOpen), 14))) }
        }
    }

fun HistoryInsightsOpen(onOpen: (String) -> Unit): Any = onOpen("reports:0")

fun historyInsightsBlockEntry(onOpen: (String) -> Unit): Any = onOpen("reports:1")

fun historyDetailAction(onOpen: (String) -> Unit): Any = onOpen("background")

fun HistoryInsightsTap(onOpen: (String) -> Unit): Any = onOpen("changes")

fun historyAction(onOpen: (String) -> Unit): Any = onOpen("heat")

/** Connected earbuds with their battery, on the Devices tab. */
@Composable
fun EarbudsCard(items: List<Pair<String, String>>) {
    if (items.isNotEmpty()) JCard(contentPadding = PaddingValues(vertical = 6.dp)) { Slot(ListInsightLambda(items, 0, 1)) }
}

fun earbudsItems(items: List<Pair<String, String>>, changed: Int, composer: Composer, flags: Int): Any = composer.render {
    for ((name, line) in items) JRow(name, line, cb(ComposableSingletonLambda(10)))
}

fun updateEarbudsCard(items: List<Pair<String, String>>, changed: Int, composer: Composer, flags: Int): Any =
    composer.render { EarbudsCard(items) }

// ─── Remembered starting values ────────────────────────────────────────────────

/** Whether a section starts expanded. */
fun initialExpanded(): MutableState<Boolean> = mutableStateOf(false)

/** The run picked for comparing: none yet. */
fun initialSelection(): MutableState<Long?> = mutableStateOf(null)

/** Body text restarted with its own arguments. */
fun bodyText(text: String, modifier: Modifier?, color: Long, changed: Int, default: Int, composer: Composer, flags: Int): Any =
    composer.render { BodyText(text, modifier ?: Modifier, if (default and 4 != 0) ThemeColors.onSV else Color(color.toULong())) }
