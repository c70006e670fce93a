/*
 * Draws the battery history chart, a capacity trend chart, a legend and a sparkline on Compose
 * Canvas. BatteryChart keeps only the points inside the [from, to] window and sorts them. It holds
 * the scrubbed point in one MutableState, which drawBatteryLines, the readout card and, through
 * drawChart, the screen-on lane all read. The card's tap clears that state. The battery, lane and
 * capacity plots map time linearly onto width, with the span coerced to at least 1 so an empty
 * window cannot divide by zero. The chart's width reaches the MutableState through chartsDragRange
 * on each size change, and the gesture handler reads it back to turn a touch x into a time.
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
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Lays out the plot beside its Y labels, then the optional lane and a row of time labels.
 * scrubTime only seeds the selection when the remembered state is created; after that only
 * gestures and the card's tap change it. The default labels are recomputed from from and to on
 * each call unless the caller passes its own.
 */
@Composable
fun BatteryChart(
    points: List<ChartPoint>,
    from: Long,
    to: Long,
    modifier: Modifier = Modifier,
    height: Dp = 200.dp,
    showTemp: Boolean = true,
    /** Leaves out the screen-on lane. */
    compact: Boolean = false,
    labels: List<Pair<Long, String>> = timeLabels(from, to),
    fahrenheit: Boolean = true,
    scrubTime: Long? = null,
) {
    // Ascending t is what the chip runs, gapAware and the latest-point dot depend on; both window
    // ends are inclusive.
    val sorted = remember(points, from, to) { points.sortedBy { it.t }.filter { it.t >= from && it.t <= to } }
    // Keyed on sorted, so a new data set or window drops the current selection and reseeds it from
    // scrubTime.
    val selectedState = remember(sorted) { mutableStateOf(scrubTime?.let { Scrub.nearest(sorted, it) }) }
    var selected: ChartPoint? by selectedState
    val haptic = LocalHapticFeedback.current
    // Both widths stay 0 until the first onSizeChanged callback writes them in pixels.
    val chartWidth = remember { mutableStateOf(0f) }
    val chartWidthPx: Float by chartWidth
    val cardWidth = remember { mutableStateOf(0f) }
    val cardWidthPx: Float by cardWidth

    // Pads the scale by one degree on each side, so readings 20..30 give (19, 31). With fewer than
    // two readings the range is null, which turns off the temperature line and its scrub dot.
    val tRange = remember(sorted) {
        val temps = sorted.mapNotNull { it.tempC }
        if (temps.size >= 2) {
            Pair((temps.min() - 1f), (temps.max() + 1f))
        } else null
    }

    Column(modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth()) {
            Box(Modifier.weight(1f).height(height)) {
                // Haptics fire only when the nearest point actually changes, so a drag across a
                // single sample does not buzz on every move.
                fun pick(x: Float) {
                    val nearest = Scrub.nearest(sorted, Scrub.timeAt(x, chartWidthPx, from, to))
                    if (nearest != null && nearest != selected) {
                        selected = nearest
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    }
                }

                Canvas(
                    Modifier
                        .fillMaxSize()
                        .testTag("history-chart")
                        .onSizeChanged { chartsDragRange(chartWidth, it) }
                        .pointerInput(sorted, from, to) {
                            // A tap picks on release; a mostly horizontal drag scrubs, a vertical one is left alone.
                            awaitEachGesture {
                                // requireUnconsumed = false lets the gesture start even when
                                // another handler has already consumed the down event.
                                val down = awaitFirstDown(requireUnconsumed = false)
                                val slop = viewConfiguration.touchSlop
                                var decided = false
                                var horizontal = false
                                while (true) {
                                    // Tracks only the first pointer; if it drops out of the event,
                                    // the gesture ends without a pick.
                                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
                                        ?: return@awaitEachGesture
                                    if (!change.pressed) {
                                        // A release before the slop is crossed counts as a tap. A
                                        // release after a horizontal drag needs no extra pick,
                                        // since every move already picked.
                                        if (!decided) pick(change.position.x)
                                        return@awaitEachGesture
                                    }
                                    // Another handler consumed the event before this gesture
                                    // committed to a horizontal drag, so it yields.
                                    if (change.isConsumed && !horizontal) return@awaitEachGesture
                                    val dx = change.position.x - down.position.x
                                    val dy = change.position.y - down.position.y
                                    if (!decided && (abs(dx) > slop || abs(dy) > slop)) {
                                        // Ties go horizontal: with a slop of 8, dx=10 and dy=10
                                        // becomes a scrub. dx=5 and dy=12 ends the gesture and
                                        // leaves the events unconsumed for other handlers.
                                        horizontal = abs(dx) >= abs(dy)
                                        if (!horizontal) return@awaitEachGesture
                                        decided = true
                                    }
                                    if (horizontal) {
                                        // Consuming every move once committed keeps other handlers
                                        // from also acting on the scrub.
                                        change.consume()
                                        pick(change.position.x)
                                    }
                                }
                            }
                        }
                ) {
                    drawBatteryLines(sorted, from, to, showTemp, tRange, selected)
                }

                // scrub label
                val sel = selected
                if (sel != null) {
                    // The three Texts below index 0..2, so Scrub.lines must return at least three
                    // strings.
                    val lines = Scrub.lines(sel, fahrenheit)
                    // The card is offset by Scrub.cardLeft, which takes this x and both measured
                    // widths. The card's own width is measured on each size change for the next
                    // placement.
                    val selX = Scrub.xOf(sel.t, chartWidthPx, from, to)
                    Column(
                        Modifier
                            .offset { IntOffset(Scrub.cardLeft(selX, cardWidthPx, chartWidthPx).toInt(), 0) }
                            .onSizeChanged { chartsTapRange(cardWidth, it) }
                            .widthIn(max = 260.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(ThemeColors.high)
                            .clickable { chartsClearAction(selectedState) }
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                            .testTag("history-readout")
                    ) {
                        Text(lines[0], color = ThemeColors.onSurface, fontSize = 12.5.sp, maxLines = 1)
                        Text(lines[1], color = ThemeColors.onSurface, fontSize = 12.5.sp, maxLines = 1)
                        Text(lines[2], color = ThemeColors.onSV, fontSize = 12.sp, maxLines = 1)
                    }
                }
            }

            // Y labels
            Column(
                Modifier.height(height).padding(start = 6.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // These labels line up with the grid at 0, 0.5 and 1 only through SpaceBetween
                // over the same height.
                listOf("100%", "50%", "0%").forEach {
                    Text(it, color = ThemeColors.onSV, fontSize = 11.sp, modifier = Modifier)
                }
            }
        }
        // Compact mode drops the spacer and the lane together.
        if (!compact) {
            Spacer(Modifier.height(8.dp))
            // The 34dp end padding stands in for the Y-label column beside the plot. The lane's
            // time axis lines up with the chart above only while those labels stay about that
            // wide.
            Canvas(Modifier.fillMaxWidth().padding(end = 34.dp).height(10.dp)) {
                // Passes the raw points rather than sorted. drawScreenLane sorts them itself but
                // does not filter to the window, so out-of-window points map to x outside
                // 0..width.
                drawChart(points, from, to, selectedState, this)
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(top = 6.dp, end = 34.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // SpaceBetween spreads the labels evenly instead of placing them at their timestamps.
            // That matches evenly spaced times such as timeLabels produces.
            labels.forEach { (_, lbl) -> Text(lbl, color = ThemeColors.onSV, fontSize = 12.sp) }
        }
    }
}

@Composable
fun CapacityChart(values: List<Pair<Long, Float>>, modifier: Modifier = Modifier) {
    Column(modifier) {
        // The Canvas gets the column's height minus the month row, so the caller's modifier must
        // give it a height.
        Canvas(Modifier.fillMaxWidth().weight(1f).padding(horizontal = 12.dp)) { chartsSelectPoint(values, this) }
        // Month labels need distinct first and last times; with fewer than two values only the
        // grid is drawn.
        if (values.size >= 2) {
            val fmt: DateFormat = SimpleDateFormat("MMM", Locale.US)
            val first = values.first().first
            val last = values.last().first
            // Six ticks split first..last into fifths, so a 150-day span puts them 30 days apart.
            // Short spans can repeat the same month name.
            Row(
                Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                (0..5).map { i -> (last - first) * i / 5 + first }.forEach { t ->
                    Text(fmt.format(Date(t)), color = ThemeColors.onSV, fontSize = 12.sp)
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Legend(items: List<Pair<Color, String>>) {
    // FlowRow wraps swatches onto a new line when the row runs out of width.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) { chartsRowBlock(items, this) }
}

/** The legend's swatches with their labels. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun chartsRowBlock(items: List<Pair<Color, String>>, scope: FlowRowScope): Any {
    items.forEach { (color, label) ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A 14x8dp rounded pill in the series colour.
            Box(Modifier.size(14.dp, 8.dp).clip(RoundedCornerShape(4.dp)).background(color))
            Spacer(Modifier.width(6.dp))
            Text(label, color = ThemeColors.onSV, fontSize = 12.5.sp)
        }
    }
    return Unit
}

/** The legend, as recomposed on its own. */
@Composable
fun chartsGroupBlock(items: List<Pair<Color, String>>, changed: Int): Any {
    Legend(items)
    return Unit
}

@Composable
fun Sparkline(values: List<Float>, color: Color, modifier: Modifier = Modifier) {
    // Color.value holds the packed colour bits as a ULong. Converting to Long here and back to
    // ULong in drawSamples keeps the bits unchanged.
    Canvas(modifier) { drawSamples(values, color.value.toLong(), this) }
}

/** Sparkline drawing of [values] in the packed colour [argb]. */
fun drawSamples(values: List<Float>, argb: Long, scope: DrawScope): Any = with(scope) {
    val color = Color(argb.toULong())
    run {
        if (values.size < 2) {
            // not enough data: a faint flat line through the middle
            drawLine(
                color.copy(alpha = 0.5f),
                Offset(0f, size.height / 2), Offset(size.width, size.height / 2),
                strokeWidth = 3.dp.toPx(), cap = StrokeCap.Round
            )
            return@run
        }
        val mn = values.min()
        val mx = values.max()
        var span = mx - mn
        // A minimum span of 0.6 keeps nearly flat data from filling the full band: values 10.0 and
        // 10.2 get span 0.6 around center 10.1.
        if (span < 0.6f) span = 0.6f
        val center = (mx + mn) / 2
        // Points are spread evenly by index across the width, not by time.
        val pts = values.mapIndexed { i, v ->
            val x = size.width * i / (values.size - 1)
            // With a real span the max sits at 0.15h and the min at 0.85h. In the example above,
            // 10.0 lands at (0.85 - (-0.1/0.6 + 0.5) * 0.7)h, about 0.617h.
            val y = (0.85f - (((v - center) / span) + 0.5f) * 0.7f) * size.height
            Offset(x, y)
        }
        drawSparkline(pts, color)
    }
}

/**
 * Paints back to front: grid, charging chips, temperature line, level fill and line, then the
 * scrub cursor, so each later layer covers the earlier ones.
 */
private fun DrawScope.drawBatteryLines(
    sorted: List<ChartPoint>,
    from: Long,
    to: Long,
    showTemp: Boolean,
    tRange: Pair<Float, Float>?,
    selected: ChartPoint?,
) {
    val w = size.width
    val h = size.height
    fun x(t: Long): Float {
        // With from=0, to=1000 and w=500, t=250 maps to x=125; from == to divides by 1 instead of
        // 0.
        val span = (to - from).coerceAtLeast(1L)
        return (t - from).toFloat() / span * w
    }
    // temperature mapped into the middle 90% of the chart height
    fun tempY(c: Float): Float? {
        val range = tRange ?: return null
        val lo = range.first
        // The lowest padded value lands at 0.95h and the highest at 0.05h. With range (19, 31),
        // h=200 and c=25, this gives 200 - 0.5*180 - 10 = 100.
        return h - (c - lo) / (range.second - lo) * h * 0.9f - h * 0.05f
    }

    // grid
    listOf(0f, 0.5f, 1f).forEach { f ->
        val y = h * f
        // Dashed at 50% and solid at 0 and 100%, matching the three Y labels.
        drawLine(
            ThemeColors.low,
            Offset(0f, y), Offset(w, y),
            strokeWidth = 1.dp.toPx(),
            pathEffect = if (f == 0.5f) PathEffect.dashPathEffect(floatArrayOf(6f, 8f), 0f) else null
        )
    }

    // chips
    var start: Long? = null
    // A run of charging samples becomes one full-height chip. It spans from the first charging
    // time to the first non-charging sample after it, or to the last sample if charging never
    // stops.
    sorted.forEachIndexed { i, pt ->
        if (pt.charging && start == null) start = pt.t
        val s = start
        if ((!pt.charging || i == sorted.lastIndex) && s != null) {
            var chipW = x(pt.t) - x(s)
            // A run that starts and ends on one sample, such as charging only at the last point,
            // still shows as a 2px sliver.
            if (chipW < 2f) chipW = 2f
            drawRoundRect(
                ThemeColors.container.copy(alpha = 0.75f),
                topLeft = Offset(x(s), 0f),
                size = Size(chipW, h),
                cornerRadius = CornerRadius(8.dp.toPx())
            )
            start = null
        }
    }

    if (sorted.size >= 2) {
        // temp line
        if (showTemp && tRange != null) {
            // Both !! hold here, because tRange was checked non-null and only points with tempC
            // are mapped.
            val pts = sorted.filter { it.tempC != null }.map { Offset(x(it.t), tempY(it.tempC!!)!!) }
            drawPath(
                smoothPath(pts),
                ThemeColors.hot.copy(alpha = 0.85f),
                style = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
        }
        // level line, split wherever the history has a gap
        val segments = gapAware(sorted) { chartPointAt(w, from, to, h, it) }
        for (seg in segments) {
            if (seg.size >= 2) {
                val line = smoothPath(seg)
                val fill = Path()
                // The fill copies the curve, then closes down to the bottom edge under the
                // segment's last and first x. Each segment gets its own shaded area and gaps stay
                // unfilled; a one-sample segment draws nothing.
                fill.addPath(line)
                fill.lineTo(seg.last().x, h)
                fill.lineTo(seg.first().x, h)
                fill.close()
                drawPath(
                    fill,
                    Brush.verticalGradient(
                        listOf(ThemeColors.primary.copy(alpha = 0.16f), ThemeColors.primary.copy(alpha = 0f))
                    )
                )
                drawPath(
                    line,
                    ThemeColors.primary,
                    style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
        }
        // latest point, only while nothing is selected
        if (selected == null) {
            // Marks the newest sample even when it sits alone in a one-sample segment that drew no
            // line.
            segments.lastOrNull()?.lastOrNull()?.let {
                drawCircle(ThemeColors.primary, radius = 4.5.dp.toPx(), center = it)
            }
        }
    }

    // scrub line + dot
    if (selected != null) {
        val cx = x(selected.t)
        drawLine(
            ThemeColors.onSurface.copy(alpha = 0.6f),
            Offset(cx, 0f), Offset(cx, h),
            strokeWidth = 1.5.dp.toPx()
        )
        // Uses the same level mapping as chartPointAt, so the dot sits on the line: pct 40 on
        // h=200 gives y=120.
        val cy = h - selected.pct / 100f * h
        // A surface-coloured disc 1.5dp wider than the dot underneath it gives the dot a ring.
        drawCircle(ThemeColors.surface, radius = 6.dp.toPx(), center = Offset(cx, cy))
        drawCircle(ThemeColors.primary, radius = 4.5.dp.toPx(), center = Offset(cx, cy))
        val tempC = selected.tempC
        if (showTemp && tempC != null) {
            // ty is null only when there is no temperature range.
            val ty = tempY(tempC)
            if (ty != null) {
                drawCircle(ThemeColors.surface, radius = 5.dp.toPx(), center = Offset(cx, ty))
                drawCircle(ThemeColors.hot, radius = 3.5.dp.toPx(), center = Offset(cx, ty))
            }
        }
    }
}

/**
 * Draws a pill-shaped track and one bar per run of screen-on samples. A gap of three hours or more
 * also ends a run.
 */
private fun DrawScope.drawScreenLane(
    points: List<ChartPoint>,
    from: Long,
    to: Long,
    selected: ChartPoint?,
) {
    val w = size.width
    fun x(t: Long): Float {
        val span = (to - from).coerceAtLeast(1L)
        return (t - from).toFloat() / span * w
    }

    drawRoundRect(ThemeColors.low, topLeft = Offset.Zero, size = size, cornerRadius = CornerRadius(5.dp.toPx()))
    val sorted = points.sortedBy { it.t }
    var start: Long? = null
    for (i in sorted.indices) {
        // a screen-on run breaks when samples are three hours or more apart
        val gap = i > 0 && sorted[i].t - sorted[i - 1].t >= 10_800_000L
        val on = sorted[i].screenOn == true && !gap
        if (on && start == null) start = sorted[i].t
        val s = start
        if ((!on || i == sorted.lastIndex) && s != null) {
            // On a gap the bar ends at the sample before the gap. The sample after the gap has
            // on=false, so it cannot start a run itself.
            var barW = x(if (gap) sorted[i - 1].t else sorted[i].t) - x(s)
            // The 3dp minimum keeps single-sample runs visible.
            if (barW < 3.dp.toPx()) barW = 3.dp.toPx()
            drawRoundRect(
                ThemeColors.onSV.copy(alpha = 0.55f),
                topLeft = Offset(x(s), 1.dp.toPx()),
                size = Size(barW, size.height - 2.dp.toPx()),
                cornerRadius = CornerRadius(3.dp.toPx())
            )
            start = null
        }
    }
    // The cursor line matches the one in the main chart at the same x, because both map time with
    // the same formula.
    if (selected != null) {
        val cx = x(selected.t)
        drawLine(
            ThemeColors.onSurface.copy(alpha = 0.6f),
            Offset(cx, 0f), Offset(cx, size.height),
            strokeWidth = 1.5.dp.toPx()
        )
    }
}

private fun DrawScope.drawCapacityLines(values: List<Pair<Long, Float>>) {
    val w = size.width
    val h = size.height
    listOf(0f, 0.5f, 1f).forEach { f ->
        val y = f * h
        drawLine(ThemeColors.low, Offset(0f, y), Offset(w, y), strokeWidth = 1.dp.toPx())
    }
    // The grid is drawn even with fewer than two values.
    if (values.size < 2) return
    // bottom of the scale sits 2 points under the lowest value, never above 90
    var floor = values.minOf { it.second } - 2f
    // A lowest value of 95 gives 93, capped to 90; a lowest value of 80 gives 78.
    if (floor > 90f) floor = 90f
    // Takes the time bounds from the first and last entries, so values must already be in time
    // order.
    val tMin = values.first().first
    val tMax = values.last().first
    val span = (tMax - tMin).coerceAtLeast(1L)
    fun xOf(t: Long) = (t - tMin).toFloat() / span * w
    // Maps floor to the bottom and 101 to the top, leaving headroom above 100: with floor 90, a
    // value of 100 sits h/11 below the top.
    fun yOf(p: Float) = h - (p - floor) / (101f - floor) * h
    val pts = values.map { Offset(xOf(it.first), yOf(it.second)) }
    val path = Path()
    // Uses straight segments rather than smoothPath, so each reading is an exact vertex under its
    // dot.
    path.moveTo(pts[0].x, pts[0].y)
    pts.drop(1).forEach { path.lineTo(it.x, it.y) }
    drawPath(path, ThemeColors.primary, style = Stroke(width = 2.5.dp.toPx(), cap = StrokeCap.Round))
    // Earlier readings get hollow white dots, and the newest gets a larger solid one.
    pts.forEachIndexed { i, p ->
        if (i == pts.lastIndex) {
            drawCircle(ThemeColors.primary, radius = 5.dp.toPx(), center = p)
        } else {
            drawCircle(Color.White, radius = 4.dp.toPx(), center = p)
            drawCircle(ThemeColors.primary, radius = 4.dp.toPx(), center = p, style = Stroke(width = 2.dp.toPx()))
        }
    }
}

/**
 * points.last() needs at least one point, and drawSamples calls this only with two or more. The
 * fill closes to the bottom corners at 0 and width, which match the first and last x that
 * drawSamples produces.
 */
private fun DrawScope.drawSparkline(points: List<Offset>, color: Color) {
    val line = smoothPath(points)
    val fill = Path()
    fill.addPath(line)
    fill.lineTo(size.width, size.height)
    fill.lineTo(0f, size.height)
    fill.close()
    drawPath(fill, Brush.verticalGradient(listOf(color.copy(alpha = 0.22f), color.copy(alpha = 0f))))
    drawPath(line, color, style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
    drawCircle(color, radius = 5.dp.toPx(), center = points.last())
    drawCircle(Color.White, radius = 2.5.dp.toPx(), center = points.last())
}

/** Splits the points into runs, starting a new run wherever two samples are more than two hours apart. */
private fun gapAware(points: List<ChartPoint>, toOffset: (ChartPoint) -> Offset): List<List<Offset>> {
    val runs = ArrayList<List<Offset>>()
    var current = ArrayList<Offset>()
    points.forEachIndexed { i, p ->
        if (i > 0 && p.t - points[i - 1].t > 7_200_000L) {
            runs.add(current)
            current = ArrayList()
        }
        current.add(toOffset(p))
    }
    runs.add(current)
    return runs
}

/** Cubic curve through the points, with both control points at the horizontal midpoint. */
private fun smoothPath(points: List<Offset>): Path {
    val path = Path()
    if (points.isNotEmpty()) {
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val prev = points[i - 1]
            val cur = points[i]
            val midX = (cur.x + prev.x) / 2
            // Each control point takes its own end's y, so the curve stays between the two
            // samples' y values and is flat at every sample. A level line therefore never swings
            // past the data, for example above 100%. Empty input returns an empty path.
            path.cubicTo(midX, prev.y, midX, cur.y, cur.x, cur.y)
        }
    }
    return path
}

/** Label timestamps for a [from, to] span: 5 points spanning the window. */
fun timeLabels(from: Long, to: Long): List<Pair<Long, String>> {
    val span = to - from
    val sdf: DateFormat = when {
        // Spans up to 26h show hours, up to 8 days weekday names, and longer spans month and day.
        // Locale.US fixes English names whatever the device locale.
        span <= 26 * 3600_000L -> SimpleDateFormat("h a", Locale.US)
        span <= 8 * 86_400_000L -> SimpleDateFormat("EEE", Locale.US)
        else -> SimpleDateFormat("MMM d", Locale.US)
    }
    val n = 5
    return (0 until n).map { i ->
        val t = from + (span * i) / (n - 1)
        Pair(t, if (i == n - 1) "Now" else sdf.format(Date(t)))
    }
}

// Bodies of the chart lambdas, which the dispatcher classes also call.

/** The screen-on lane under the chart, with [selected]'s cursor. */
fun drawChart(points: List<ChartPoint>, from: Long, to: Long, selected: MutableState<ChartPoint?>, scope: DrawScope): Any =
    scope.drawScreenLane(points, from, to, selected.value)

/** The capacity chart's lines and dots. */
fun chartsSelectPoint(values: List<Pair<Long, Float>>, scope: DrawScope): Any = scope.drawCapacityLines(values)

/** Where [p]'s level sits on a [w] x [h] chart spanning [from]..[to]. */
fun chartPointAt(w: Float, from: Long, to: Long, h: Float, p: ChartPoint): Offset =
    Offset((p.t - from).toFloat() / (to - from).coerceAtLeast(1L) * w, h - p.pct / 100f * h)

/** The chart's measured width. */
fun chartsDragRange(width: MutableState<Float>, size: Any): Any { width.value = (size as IntSize).width.toFloat(); return Unit }

/** The cursor card's measured width. */
fun chartsTapRange(width: MutableState<Float>, size: Any): Any { width.value = (size as IntSize).width.toFloat(); return Unit }

/** A tap on the cursor card drops the selection. */
fun chartsClearAction(selected: MutableState<ChartPoint?>): Any { selected.value = null; return Unit }

/** The capacity chart, as recomposed on its own. */
@Composable
fun chartsRowsBlock(values: List<Pair<Long, Float>>, modifier: Modifier, changed: Int, default: Int): Any {
    CapacityChart(values, modifier)
    return Unit
}
