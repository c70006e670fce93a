/*
 * Draws the History tab and the battery-use-by-app screen with Jetpack Compose, along with the
 * metric, chart, session and app rows inside them. Both screens take a state object (HistoryState
 * or AppsState) and report every tap through callbacks such as onRange, onMetric, onApps,
 * onSession and onAppClick. Apart from that, they keep only the scroll state from
 * rememberKeptScroll. Several JCard bodies come from small dispatcher objects built with the state
 * or a callback and an index. The public functions near the end expose the private composables and
 * click handlers to those objects, each returning Unit typed as Any. barsChartTap and
 * appDetailHourTap turn touches into writes to MutableState owned by their caller.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.solnora.juice.cb
import com.solnora.juice.ui.theme.ThemeColors

/**
 * Wrapped as emptyContent in the singletons object at the end of this file.
 */
@Composable
private fun EmptyContent() {
    // Intentionally draws nothing.
}

/**
 * A chevron in the onSV tint. The null contentDescription keeps screen readers from announcing it.
 */
@Composable
private fun ChevronIcon() {
    Icon(Sym.chevronRight, contentDescription = null, tint = ThemeColors.onSV)
}

@Composable
private fun ChevronIconOnSurface() {
    Icon(Sym.chevronRight, contentDescription = null, tint = ThemeColors.onSV)
}

/**
 * Row content for the usage-access action: a 22dp stats icon, an 8dp gap, then the label, all
 * placed by the enclosing RowScope.
 */
@Composable
private fun RowScope.UsageAccessButton() {
    Icon(Sym.queryStats, contentDescription = null, modifier = Modifier.size(22.dp))
    Spacer(modifier = Modifier.size(8.dp))
    Text("Turn on usage access", fontSize = 16.sp)
}

/**
 * The Apps avatar with Avatar's default colours, since only the symbol is passed.
 */
@Composable
private fun AppsAvatar() {
    Avatar(symbol = Sym.apps)
}

/**
 * The per-app battery screen. s.range marks the highlighted period, onGrant is the usage-access
 * action, and onAppClick receives the tapped app's pkg.
 */
@Composable
fun AppsScreen(
    s: AppsState, onBack: () -> Unit, onRange: (Int) -> Unit,
    onGrant: () -> Unit, onAppClick: (String) -> Unit = {},
) {
    // One scrolling column: app bar, period selector and note, then exactly one of three cards
    // depending on access and on whether s.apps is empty, then a 40dp spacer at the end.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberKeptScroll())) {
        AppBar("Battery use by app", onBack = onBack)
        Connected(listOf("Today", "Yesterday", "7 days"), s.range, onRange, Modifier.padding(horizontal = 16.dp).padding(bottom = 10.dp))
        InfoNote("Estimated from each app's screen time and the battery drop while it was open. Uses Android's usage access.", Modifier.padding(horizontal = 24.dp).padding(bottom = 6.dp))
        // Access is checked first, so without it the grant card shows even when s.apps still holds
        // rows.
        if (!s.hasAccess) {
            JCard(content = cb(ScreenContentRenderer(1, onGrant)))
        } else if (s.apps.isEmpty()) {
            JCard(content = cb(NavContentLambda(s, 5)))
        } else {
            // Numeric part of each "x.y%" label; unparsable labels count as 0
            val percentages = s.apps.map { application ->
                application.pct.filter { character -> character.isDigit() || character == '.' }.toFloatOrNull() ?: 0f
            }
            // Bars are scaled against the largest share, never below 0.1 to avoid dividing by zero
            val maximum = (percentages.maxOrNull() ?: 1f).coerceAtLeast(0.1f)
            // With shares 30%, 15% and 0%, maximum is 30 and the bars fill 1.0, 0.5 and 0 of the
            // track. If every share parses as 0, maximum becomes 0.1 and all bars stay empty. The
            // filter also drops minus signs, so no fraction is negative.
            JCard(contentPadding = PaddingValues(vertical = 8.dp)) {
                // index lines up with percentages because both come from s.apps in the same order.
                // Rows with an empty pkg are not clickable; the rest call onAppClick with pkg and
                // carry the test tag app-row-<pkg>.
                s.apps.forEachIndexed { index, app ->
                    Row(
                        Modifier.fillMaxWidth().clickable(enabled = app.pkg.isNotEmpty(), onClickLabel = "${app.label} details") { onAppClick(app.pkg) }.padding(horizontal = 20.dp, vertical = 9.dp).testTag("app-row-${app.pkg}"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AppIcon(app.icon, Sym.apps)
                        Column(Modifier.weight(1f).padding(start = 16.dp)) {
                            // The label takes the leftover width and is cut to one line, so the
                            // percent text keeps its place at the end.
                            Row(verticalAlignment = Alignment.CenterVertically) { Text(app.label, Modifier.weight(1f), fontSize = 16.5.sp, maxLines = 1); Text(app.pct, fontSize = 16.sp, color = ThemeColors.onSurface) }
                            Text(app.sub, fontSize = 13.5.sp, color = ThemeColors.onSV, maxLines = 1)
                            // A 5dp rounded track in half-alpha container colour. The inner Box
                            // fills percentages[index] / maximum of its width in the primary
                            // colour.
                            Box(Modifier.padding(top = 6.dp).fillMaxWidth().height(5.dp).clip(RoundedCornerShape(3.dp)).background(ThemeColors.container.copy(alpha = 0.5f))) {
                                Box(Modifier.fillMaxWidth(percentages[index] / maximum).fillMaxHeight().clip(RoundedCornerShape(3.dp)).background(ThemeColors.primary))
                            }
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(40.dp))
    }
}

/**
 * The History tab. bottomPadding is the trailing spacer's height in dp, extraContent is drawn
 * between the apps card and the charging sessions, and onSession receives a session's start.
 */
@Composable
fun HistoryScreen(
    s: HistoryState, onRange: (Int) -> Unit, onApps: () -> Unit,
    bottomPadding: Int = 110, onMetric: (Metric) -> Unit = {},
    onSession: (Long) -> Unit = {},
    extraContent: @Composable () -> Unit = {},
) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberKeptScroll())) {
        AppBar("History")
        Connected(listOf("24 hours", "7 days", "30 days"), s.range, onRange, Modifier.padding(horizontal = 16.dp).padding(bottom = 14.dp))
        // Four metrics spread evenly. Each value string comes preformatted from the state, and the
        // unit follows it, with none for Screen on. A tap on any of them goes through a
        // ScreenSectionProvider built with onMetric.
        Row(Modifier.fillMaxWidth().padding(start = 26.dp, end = 26.dp, bottom = 16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            Metric("Screen on", s.screenOnText, "", cb(ScreenSectionProvider(onMetric, 6)))
            Metric("Drain on", s.drainOn, "%/h", cb(ScreenSectionProvider(onMetric, 7)))
            Metric("Drain off", s.drainOff, "%/h", cb(ScreenSectionProvider(onMetric, 8)))
            Metric("Deep sleep", s.deepSleep, "%", cb(ScreenSectionProvider(onMetric, 9)))
        }
        // The chart card comes first, then the apps card, whose whole surface calls onApps.
        JCard(content = cb(HistoryStateLambda(s, 0)))
        JCard(contentPadding = PaddingValues(0.dp), onClick = onApps, content = cb(HistoryStateLambda(s, 1)))
        extraContent()
        // With no sessions, both the label and its card are left out.
        if (s.sessions.isNotEmpty()) {
            SectionLabel("Charging sessions")
            JCard(contentPadding = PaddingValues(vertical = 6.dp)) { SessionList(s, onSession) }
        }
        Spacer(Modifier.height(bottomPadding.dp))
    }
}

@Composable private fun UsageAccessCard(onGrant: () -> Unit) {
    Text("Usage access is off", fontSize = 18.sp)
    Text("Juice needs Android's usage access to see which apps were on screen. Nothing leaves your phone.", Modifier.padding(top = 6.dp, bottom = 14.dp), color = ThemeColors.onSV, fontSize = 14.sp)
    Button(onClick = onGrant, modifier = Modifier.height(52.dp), colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.primary)) { Text("Grant") }
}

@Composable private fun AppsStatusText(state: AppsState) {
    Text(
        if (state.loading) "Reading app usage…" else "No app used the battery noticeably in this period.",
        fontSize = 15.sp,
        color = ThemeColors.onSV,
    )
}

@Composable private fun ChartCard(state: HistoryState) {
    // The empty note sits above the chart, and the chart is still drawn from whatever points the
    // state holds.
    if (state.empty) Text("History builds up as Juice runs. The first points appear within 15 minutes.", Modifier.padding(bottom = 12.dp), color = ThemeColors.onSV, fontSize = 14.sp)
    BatteryChart(state.points, state.from, state.to, height = 190.dp, fahrenheit = state.fahrenheit)
    // The temperature legend entry is labelled with state.tempRange instead of a fixed word.
    Row(Modifier.padding(top = 12.dp)) { Legend(listOf(ThemeColors.primary to "Battery", ThemeColors.hot to state.tempRange, ThemeColors.container to "Charging", ThemeColors.onSV.copy(alpha = 0.55f) to "Screen on")) }
}

@Composable private fun TopAppCard(state: HistoryState) {
    // With no top app yet, the subtitle falls back to a fixed line; the empty trailing slot draws
    // nothing.
    JRow("Battery use by app", state.topApp ?: "Estimated from screen time", leading = { Avatar(Sym.apps, ThemeColors.high, ThemeColors.onSurface) }, trailing = {})
}

@Composable private fun SessionList(state: HistoryState, onSession: (Long) -> Unit) {
    // A divider goes between rows, never before the first.
    state.sessions.forEachIndexed { index, session ->
        if (index > 0) Divider()
        // Only sessions with start > 0 get a click, which passes that start to onSession, and a
        // non-null trailing slot. The others render as plain rows.
        JRow(session.title, session.subtitle, leading = cb(RowContentRenderer(session, 2)), onClick = if (session.start > 0L) ({ onSession(session.start) }) else null, trailing = if (session.start > 0L) ({}) else null)
    }
}

@Composable private fun SessionAvatar(session: SessionRow) {
    // A session marked now gets the filled bolt on container colours; any other gets the power
    // icon on the high colour.
    Avatar(if (session.now) Sym.boltFill else Sym.power, if (session.now) ThemeColors.container else ThemeColors.high, if (session.now) ThemeColors.onContainer else ThemeColors.onSurface)
}

@Composable private fun Metric(label: String, value: String, unit: String, onClick: () -> Unit) {
    // The test tag is built from the label, so Drain on becomes history-metric-drain-on. The clip
    // before clickable rounds the ripple to 12dp corners.
    Column(Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClickLabel = "$label details", onClick = onClick).padding(horizontal = 4.dp, vertical = 2.dp).testTag("history-metric-${label.lowercase().replace(' ', '-')}")) {
        Text(label, fontSize = 13.sp, color = ThemeColors.onSV)
        Row(verticalAlignment = Alignment.Bottom) {
            Text(value, fontSize = 22.sp, lineHeight = 28.sp)
            // Screen on passes an empty unit, so no unit text is drawn for it.
            if (unit.isNotEmpty()) Text(unit, Modifier.padding(start = 2.dp, bottom = 3.dp), fontSize = 12.5.sp, color = ThemeColors.onSV)
        }
    }
}

// Bodies of the History and Apps screens' lambdas, which the dispatcher classes also call.

@Composable fun chartCard(state: HistoryState, scope: ColumnScope): Any { ChartCard(state); return Unit }

@Composable fun topAppCard(state: HistoryState, scope: ColumnScope): Any { TopAppCard(state); return Unit }

/**
 * These four each forward one fixed Metric and return onMetric's Unit typed as Any.
 */
fun onScreenOnClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.SCREEN_ON)

fun onDrainOnClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.DRAIN_ON)

fun onDrainOffClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.DRAIN_OFF)

fun onDeepSleepClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.DEEP_SLEEP)

@Composable fun usageAccessCardContent(onGrant: () -> Unit, scope: ColumnScope): Any { UsageAccessCard(onGrant); return Unit }

@Composable fun appsStatusText(state: AppsState, scope: ColumnScope): Any { AppsStatusText(state); return Unit }

/** A session row's avatar. */
@Composable fun sessionRowAvatar(session: SessionRow): Any { SessionAvatar(session); return Unit }

/** The sessions card's rows; [onSession] takes the start of the tapped session. */
fun sessionList(state: HistoryState, onSession: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { SessionList(state, onSession) }

/** The history insights block; [onOpen] takes the RouteKeys key of the screen to open. */
fun historyInsightsSection(h: HistoryInsights, onOpen: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { HistoryInsightsBlock(h, { onOpen(RouteKeys.key(Route.Runs)) }, onOpen) }

/**
 * Forwards the row's start time to onSession and returns whatever it returns.
 */
fun onSessionRowClick(onSession: (Long) -> Any?, row: SessionRow): Any? = onSession(row.start)

/**
 * Forwards pkg unchanged. AppsScreen's own rows enable the click only for a non-empty pkg.
 */
fun onAppRowClick(onApp: (String) -> Any?, row: AppRow): Any? = onApp(row.pkg)

/** A tapped day bar of the app detail becomes the day whose hours are shown. */
fun appDetailHourTap(s: Details.AppDetail, day: MutableState<Long>, i: Int): Any { day.value = s.bars[i].start; return Unit }

/** A touch at [x] on a bars chart selects the bar under it, with a tick when it changes. */
fun barsChartTap(bars: List<Bar>, haptic: HapticFeedback, onPick: ((Int) -> Unit)?, selected: MutableState<Int?>, width: MutableState<Float>, x: Float): Any {
    // With no bars nothing can be selected, and selected keeps its value.
    if (bars.isEmpty()) return Unit
    // The touch maps to a bar by its share of the width: width 300 with 10 bars puts x = 95 at 95
    // / 300 × 10 = 3.17, so bar 3. A width below 1 counts as 1, and touches left of 0 or past the
    // edge clamp to the first or last bar.
    val i = (x / width.value.coerceAtLeast(1f) * bars.size).toInt().coerceIn(0, bars.lastIndex)
    // A drag within one bar yields the same index again, so the write, the haptic tick and onPick
    // happen only when the bar changes.
    if (selected.value != i) {
        selected.value = i
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        // onPick may be null; the selection and the tick still happen.
        onPick?.invoke(i)
    }
    return Unit
}

/** This file's fixed slots as functions, for the compiled lambda class (ComposableSingletonLambda). */
object ComposableSingletonsHistoryScreensKt {
    /**
     * Each wraps one private composable above and returns Unit typed as Any.
     */
    @JvmStatic @Composable fun emptyContent(): Any { EmptyContent(); return Unit }
    @JvmStatic @Composable fun appsAvatar(): Any { AppsAvatar(); return Unit }
    @JvmStatic @Composable fun chevronIcon(): Any { ChevronIcon(); return Unit }
    @JvmStatic @Composable fun chevronIconOnSurface(): Any { ChevronIconOnSurface(); return Unit }
}
