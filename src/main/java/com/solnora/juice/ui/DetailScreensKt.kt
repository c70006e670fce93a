/*
 * Renders the app-usage, metric and session detail screens from already-formatted state objects,
 * and sends user actions back only through the callbacks they receive (back, range change, opening
 * a reading, app info). BarsChart and ValueChart draw on a Canvas and take touches through
 * Modifier.scrub, which reports raw x positions. The chart width, captured on each size change,
 * turns an x position into a bar index or a point, and a Readout card then shows that selection's
 * text. Selection state is remembered against the input data, so new data starts again from the
 * caller's initial selection.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import com.solnora.juice.ui.theme.ThemeColors

@Composable
fun AppDetailScreen(s: Details.AppDetail, icon: ImageBitmap?, onBack: () -> Unit, onRange: (Int) -> Unit, onAppInfo: () -> Unit) {
    // Keyed on s, so each new AppDetail resets the chosen day to s.day. The same state object goes
    // to both the day chart and the hourly bars, so a day picked in one also drives the other and
    // the "By hour" label.
    val dayState = remember(s) { mutableStateOf(s.day) }
    val day by dayState
    Column(Modifier.fillMaxSize().background(ThemeColors.surface).verticalScroll(rememberKeptScroll()).padding(bottom = 32.dp)) {
        AppBar(s.label, onBack)
        Row(Modifier.padding(start = 28.dp, end = 28.dp, bottom = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIcon(icon, Sym.Android)
            // The headline is the value of the first stat plus " on screen"; an empty stats list
            // gives a blank line.
            Text(s.stats.firstOrNull()?.second?.let { it + " on screen" } ?: "", Modifier.padding(start = 14.dp), fontSize = 20.sp)
        }
        Connected(Details.APP_RANGES, s.range, onRange, Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp))
        JCard { appDetailDayChart(s, dayState, this) }
        // The hourly section and its label only appear when s.empty is null.
        if (s.empty == null) {
            SectionLabel("By hour \u00B7 " + Details.dayText(day))
            JCard { appDetailHourlyBars(s, dayState, this) }
        }
        Spacer(Modifier.height(12.dp)); StatsGrid(s.stats, s.statSubs)
        InfoNote(s.note, Modifier.padding(horizontal = 24.dp, vertical = 12.dp))
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Center) {
            TextButton(onClick = onAppInfo) { Text("App info") }
        }
    }
}

/**
 * Draws one rounded bar per entry, scaled against the tallest value plus headroom, with thinned
 * axis labels underneath. Touching or dragging picks the bar under the finger, gives haptic
 * feedback and calls onPick; a readout card then shows that bar's text.
 */
@Composable
fun BarsChart(bars: List<Bar>, modifier: Modifier = Modifier, height: Dp = 160.dp, color: Color = ThemeColors.primary, tag: String = "detail-bars", selected: Int? = null, onPick: ((Int) -> Unit)? = null) {
    // Keyed on bars, so a new series drops any scrubbed choice and goes back to the selected
    // argument.
    val selState = remember(bars) { mutableStateOf(selected) }
    var sel by selState
    val chartWidthState = remember { mutableStateOf(0f) }
    val chartWidth by chartWidthState
    val haptic = LocalHapticFeedback.current
    // Leave a little headroom above the tallest bar.
    val top = remember(bars) { val m = bars.mapNotNull { it.v }.maxOrNull() ?: 0f; if (m <= 0f) 1f else m * 1.1f }
    Column(modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(height)) {
            Canvas(
                Modifier.fillMaxSize().testTag(tag)
                    .onSizeChanged { barsChartWidthChanged(chartWidthState, it) }
                    .scrub(bars) { x ->
                        if (bars.isEmpty()) return@scrub
                        // The x position becomes a bar index in proportion to the width, e.g.
                        // width 300, 12 bars, x 130 gives 130 / 300 * 12 = 5.2, so bar 5. A width
                        // below 1 is treated as 1 so nothing is divided by zero before the first
                        // measure, and drags past either edge are clamped to the first or last
                        // bar.
                        val i = (x / chartWidth.coerceAtLeast(1f) * bars.size).toInt().coerceIn(0, bars.lastIndex)
                        // Haptics and onPick fire only when the index changes, not on every move
                        // event inside the same bar.
                        if (sel != i) {
                            sel = i
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            onPick?.invoke(i)
                        }
                    }
            ) {
                val w = size.width
                val h = size.height
                // Each bar owns an equal slot; an empty list is treated as one slot to avoid
                // dividing by zero.
                val slot = w / bars.size.coerceAtLeast(1)
                // Bars fill 62% of their slot, capped at 28dp, e.g. 300px over 12 bars gives a
                // 25px slot and a 15.5px bar.
                val barWidth = minOf(0.62f * slot, 28.dp.toPx())
                drawLine(ThemeColors.low, Offset(0f, h), Offset(w, h), strokeWidth = 1.dp.toPx())
                bars.forEachIndexed { i, bar ->
                    val cx = slot / 2 + i * slot
                    val v = bar.v
                    if (v == null) {
                        // Bars without a value get a short stub on the baseline.
                        drawRoundRect(ThemeColors.low, topLeft = Offset(cx - barWidth / 2, h - 3.dp.toPx()), size = Size(barWidth, 3.dp.toPx()), cornerRadius = CornerRadius(2.dp.toPx()))
                    } else {
                        // Height is v relative to top, e.g. a maximum of 50 makes top 55, so v =
                        // 50 on a 160px canvas is about 145px. Any positive value is at least 3dp
                        // tall so tiny values stay visible, while zero draws nothing.
                        val barHeight = (v / top * h).coerceAtLeast(if (v > 0f) 3.dp.toPx() else 0f)
                        // With no selection every bar uses color. Once a bar is picked it is
                        // highlighted and all others are dimmed to 45% alpha.
                        val fill = when {
                            sel == i -> ThemeColors.onContainer
                            sel == null -> color
                            else -> color.copy(alpha = 0.45f)
                        }
                        drawRoundRect(fill, topLeft = Offset(cx - barWidth / 2, h - barHeight), size = Size(barWidth, barHeight), cornerRadius = CornerRadius(minOf(barWidth / 2, 8.dp.toPx())))
                    }
                }
            }
            val current = sel
            if (current != null && current >= 0 && current < bars.size) {
                // The bar text is split at the first " · " into at most two lines. The card is
                // centred over the bar's slot, e.g. bar 2 of 4 on 400px sits at 2.5 * 100 = 250.
                // Tapping the card clears the selection.
                Readout(bars[current].text.split(" \u00B7 ", limit = 2), (current + 0.5f) * (chartWidth / bars.size), chartWidth, "$tag-readout") { barsChartClear(selState) }
            }
        }
        Box(Modifier.fillMaxWidth().padding(top = 6.dp).height(16.dp)) {
            // Thin out the axis labels on long series, counting from the last bar.
            val step = if (bars.size > 24) 5 else if (bars.size > 12) 4 else 1
            // With more than 24 bars every fifth label is drawn, and with more than 12 every
            // fourth, counting back from the last bar so the newest is always labelled. For 30
            // bars that means indices 29, 24, 19 and so on; blank labels are skipped.
            bars.forEachIndexed { i, bar ->
                if ((bars.lastIndex - i) % step == 0 && bar.axis.isNotEmpty()) {
                    // The bar's centre fraction is mapped from 0..1 to the -1..1 bias range, e.g.
                    // bar 0 of 4 is at 0.125 * 2 - 1 = -0.75.
                    Text(bar.axis, Modifier.align(BiasAlignment((i + 0.5f) / bars.size * 2f - 1f, 0f)), color = ThemeColors.onSV, fontSize = 11.sp, softWrap = false, maxLines = 1)
                }
            }
        }
    }
}

@Composable
internal fun BigValue(value: String, unit: String, sub: String) {
    Column(Modifier.fillMaxWidth().padding(start = 28.dp, end = 28.dp, bottom = 14.dp)) {
        Row(verticalAlignment = Alignment.Bottom) {
            // Values longer than 7 characters switch to a 30sp font with normal letter spacing, so
            // long text still fits on the line.
            val isLong = value.length > 7
            Text(value, Modifier.testTag("detail-big"), fontSize = if (isLong) 30.sp else 56.sp, fontWeight = FontWeight.Medium, letterSpacing = if (isLong) 0.sp else (-1).sp, lineHeight = if (isLong) 36.sp else 60.sp)
            // The unit is hidden when the value is the "--" placeholder or the unit is empty.
            if (unit.isNotEmpty() && value != "--") {
                Text(unit, Modifier.padding(start = 4.dp, bottom = if (isLong) 4.dp else 9.dp), color = ThemeColors.onSV, fontSize = 22.sp)
            }
        }
        if (sub.isNotEmpty()) Text(sub, Modifier.padding(top = 2.dp), color = ThemeColors.onSV, fontSize = 15.sp)
    }
}

/**
 * Builds a metric screen top to bottom: app bar, big value, an optional range selector, the chart
 * card, stats, the explanation card and the readings list.
 */
@Composable
fun DetailScreen(s: DetailState, onBack: () -> Unit, onRange: (Int) -> Unit, onReading: ((Long) -> Unit)? = null) {
    Column(Modifier.fillMaxSize().background(ThemeColors.surface).verticalScroll(rememberKeptScroll()).padding(bottom = 32.dp)) {
        AppBar(s.metric.title, onBack)
        BigValue(s.big, s.unit, s.sub)
        if (s.ranges.isNotEmpty()) Connected(s.ranges, s.range, onRange, Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp))
        // The chart card is left out only when there are no line points, no bars and no empty
        // message, and its trailing spacer goes with it.
        val hasChart = !(s.line.isEmpty() && s.bars.isEmpty() && s.empty == null)
        if (hasChart) JCard { detailCard(s, this) }
        if (hasChart) Spacer(Modifier.height(12.dp))
        StatsGrid(s.stats)
        Spacer(Modifier.height(12.dp))
        Explain(s.about, s.how, s.source)
        Readings(s.readingsTitle, s.readings, onReading)
    }
}

@Composable fun EmptyNote(text: String) { Box(Modifier.fillMaxWidth().heightIn(min = 120.dp), contentAlignment = Alignment.Center) { Text(text, Modifier.padding(horizontal = 20.dp).testTag("detail-empty"), color = ThemeColors.onSV, fontSize = 14.5.sp, textAlign = TextAlign.Center) } }

@Composable internal fun Explain(about: String, how: String, source: String) {
    JCard { explainContent(about, how, source, this) }
}

@Composable
internal fun Readings(title: String, rows: List<DetailRow>, onOpen: ((Long) -> Unit)?) {
    // With no rows, neither the section heading nor the card is shown.
    if (rows.isEmpty()) return
    SectionLabel(title)
    JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
        rows.forEachIndexed { i, row ->
            if (i > 0) Divider()
            val key = row.key
            var rowModifier: Modifier = Modifier.fillMaxWidth()
            // A row is clickable, and gets a chevron, only when it has a key and a handler was
            // given; otherwise it is plain text.
            if (key != null && onOpen != null) rowModifier = rowModifier.clickable { onOpen(key) }
            Row(rowModifier.padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(row.label, Modifier.weight(1f), color = ThemeColors.onSV, fontSize = 14.5.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text(row.value, Modifier.padding(start = 12.dp), color = ThemeColors.onSurface, fontSize = 15.sp, maxLines = 1)
                if (key != null && onOpen != null) {
                    Icon(Sym.ChevronRight, contentDescription = null, modifier = Modifier.padding(start = 6.dp).size(20.dp), tint = ThemeColors.onSV)
                }
            }
        }
    }
}

/**
 * A 260dp card whose position comes from readoutOffset, using the selection's x, the chart width
 * and the card's own measured width. The first line is dimmed as a heading, and tapping anywhere
 * on the card calls onDismiss.
 */
@Composable
private fun Readout(lines: List<String>, x: Float, chartWidth: Float, tag: String, onDismiss: () -> Unit) {
    // Starts at 0 and is filled in by the size callback, so the first placement happens before the
    // card's real width is known.
    val cardWidth = remember { mutableStateOf(0f) }
    Column(
        Modifier.offset { readoutOffset(x, chartWidth, cardWidth, this) }
            .onSizeChanged { readoutDrag(cardWidth, it) }
            .width(260.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(ThemeColors.high)
            .clickable { readoutAction(onDismiss) }
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .testTag(tag)
    ) {
        lines.forEachIndexed { i, line -> Text(line, color = if (i == 0) ThemeColors.onSV else ThemeColors.onSurface, fontSize = 12.5.sp, overflow = TextOverflow.Ellipsis, maxLines = 1) }
    }
}

@Composable
fun SessionScreen(s: SessionDetail, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().background(ThemeColors.surface).verticalScroll(rememberKeptScroll()).padding(bottom = 32.dp)) {
        AppBar(s.title, onBack)
        Text(s.sub, Modifier.padding(start = 28.dp, end = 28.dp, bottom = 12.dp), color = ThemeColors.onSV, fontSize = 15.sp)
        StatsGrid(s.stats)
        // Three charts in a fixed order: battery, temperature and power. Each test tag comes from
        // the label's first word, lowercased with Locale.ROOT so the device language cannot change
        // it, e.g. "session-battery" and "session-power".
        listOf(Triple("Battery", s.pct, ThemeColors.primary), Triple("Temperature", s.temp, ThemeColors.hot), Triple("Power into the battery", s.power, ThemeColors.primary)).forEach { (label, pts, color) ->
            SectionLabel(label)
            // All three charts share the session's start..end window, so their time axes line up.
            JCard { if (pts.isEmpty()) EmptyNote("No readings saved") else ValueChart(pts, s.start, s.end, height = 150.dp, color = color, tag = "session-" + label.substringBefore(' ').lowercase(Locale.ROOT)) }
        }
        InfoNote(s.note, Modifier.padding(horizontal = 24.dp, vertical = 12.dp))
    }
}

@Composable
fun StatsGrid(stats: List<Pair<String, String>>, subs: Map<String, String> = emptyMap()) {
    if (stats.isEmpty()) return
    // Stats are laid out two to a row, and every row after the first gets 16dp of top spacing.
    JCard { stats.chunked(2).forEachIndexed { i, pair -> Row(Modifier.fillMaxWidth().padding(top = if (i > 0) 16.dp else 0.dp)) { pair.forEach { (l, v) ->
        Column(Modifier.weight(1f).padding(end = 8.dp)) {
            Text(l, color = ThemeColors.onSV, fontSize = 13.sp); Text(v, Modifier.padding(top = 2.dp), color = ThemeColors.onSurface, fontSize = 18.sp)
            // Subtitles are looked up by label, so two stats with the same label show the same
            // subtitle.
            val sub = subs[l]
            if (sub != null) Text(sub, Modifier.padding(top = 2.dp).testTag("stat-sub"), color = ThemeColors.onSV, fontSize = 12.5.sp, lineHeight = 16.sp)
        }
    }
        // With an odd count the last row has one stat; the spacer keeps it at half width. For
        // example, 5 stats give rows of 2, 2 and 1.
        if (pair.size == 1) Spacer(Modifier.weight(1f))
    } } }
}

/**
 * Plots the points that fall within from..to, scaled to a padded value range. Scrubbing picks a
 * point and shows its time and text in a readout card, and five time labels run beneath the chart.
 */
@Composable
fun ValueChart(points: List<Pt>, from: Long, to: Long, modifier: Modifier = Modifier, height: Dp = 180.dp, color: Color = ThemeColors.primary, tag: String = "detail-chart", selectedT: Long? = null, dotsOnly: Boolean = false) {
    // Points are sorted by time and any outside from..to are dropped. Everything below, including
    // the scale, uses only this list.
    val shown = remember(points, from, to) { points.sortedBy { it.t }.filter { it.t in from..to } }
    // The initial pick is the shown point nearest to selectedT. It is null when selectedT is null
    // or nothing is shown, and it resets whenever the shown list changes.
    val pickedState = remember(shown) { mutableStateOf(selectedT?.let { t -> shown.minByOrNull { abs(it.t - t) } }) }
    val picked by pickedState
    val chartWidthState = remember { mutableStateOf(0f) }
    val chartWidth by chartWidthState
    val haptic = LocalHapticFeedback.current
    // Example: min 10 and max 100 start the scale at 0, and 8% padding gives -8..108. Min 40 and
    // max 100 keep 40 as the low end, giving 35.2..104.8. All values at 5 are widened to 4..6 and
    // then padded to 3.84..6.16. An empty list uses 0..1.
    val (lo, hi) = remember(shown) {
        if (shown.isEmpty()) {
            0f to 1f
        } else {
            val min = shown.minOf { it.v }
            var max = shown.maxOf { it.v }
            // Start the scale at zero when the smallest value is far below the largest.
            var low = if (min > 0f && min < 0.25f * max) 0f else min
            // Equal low and high are pushed 1 apart, so scaling never divides by a zero span.
            if (max == low) { low -= 1f; max += 1f }
            val pad = (max - low) * 0.08f
            (low - pad) to (max + pad)
        }
    }
    Column(modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(height)) {
            Canvas(
                Modifier.fillMaxSize().testTag(tag)
                    .onSizeChanged { valueChartDrag(chartWidthState, it) }
                    .scrub(shown) { x -> valueChartTap(from, to, shown, haptic, pickedState, chartWidthState, x) }
            ) { valueChartCanvas(lo, hi, shown, dotsOnly, color.value.toLong(), from, to, pickedState, this) }
            val p = picked
            if (p != null) {
                Readout(listOf(Scrub.whenText(p.t), p.text), Scrub.xOf(p.t, chartWidth, from, to), chartWidth, "$tag-readout") { valueChartClear(pickedState) }
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Five labels, spread evenly, match the five tick times from axisLabels.
            axisLabels(from, to).forEach { Text(it, color = ThemeColors.onSV, fontSize = 11.5.sp) }
        }
    }
}

/**
 * Gives five labels at 0, 1/4, 1/2, 3/4 and the whole of the span from a to b, in zone z and US
 * English. Spans up to 6 hours show "h:mm", up to 48 hours "h a", and longer spans "MMM d". For
 * example, a 4-hour span gets one label per hour.
 */
fun axisLabels(a: Long, b: Long, z: TimeZone = TimeZone.getDefault()): List<String> {
    val span = b - a; val pattern = if (span <= 6 * 3600000L) "h:mm" else if (span <= 48 * 3600000L) "h a" else "MMM d"
    val fmt = SimpleDateFormat(pattern, Locale.US).apply { timeZone = z }
    // Multiplying before dividing keeps whole-millisecond accuracy in the Long arithmetic.
    val res = (0..4).map { fmt.format(Date(it * span / 4 + a)) }
    // A range ending within ten minutes of now labels its last tick "Now".
    return if (abs(System.currentTimeMillis() - b) < 10 * 60 * 1000L) res.dropLast(1) + "Now" else res
}

/**
 * Reports the x of the first touch, then the x of every later event, until the first pointer is
 * lifted. Changing key restarts the gesture handler so it captures the current data.
 */
fun Modifier.scrub(key: Any?, onPick: (Float) -> Unit): Modifier =
    this.pointerInput(key) {
        awaitEachGesture {
            val down = awaitFirstDown()
            onPick(down.position.x)
            do {
                val event = awaitPointerEvent()
                // An event with no changes ends the gesture early.
                val change = event.changes.firstOrNull() ?: break
                onPick(change.position.x)
                // Consuming each move marks it as used, so enclosing handlers such as the screen's
                // vertical scroll do not also act on the drag.
                change.consume()
            } while (change.pressed)
        }
    }
