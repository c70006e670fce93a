/*
 * Holds the gesture, drawing and layout helpers behind the detail screens' charts, plus thin
 * composable wrappers that return Unit as Any. The scrub gesture reports an x position, which
 * valueChartTap turns into the nearest reading in the shared picked state. valueChartCanvas then
 * reads that state to draw the cursor, and the clear helpers reset it. The width setters store
 * measured sizes in MutableState for later use. The chart width must be measured before a tap can
 * map x to time, and the card width before readoutOffset can place the cursor card.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

/** Horizontal drag scrubs, reporting the pointer's x to [onPick]; a tap picks where it was released.
 *  Consumes only once the drag is clearly horizontal: until then it only observes, and a drag that turns
 *  out vertical ends the gesture so it keeps flowing below. */
private suspend fun PointerInputScope.scrub(onPick: (Float) -> Unit) {
    // Runs once per gesture. requireUnconsumed = false lets the scrub start even when a child has
    // already consumed the down event.
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        val slop = viewConfiguration.touchSlop
        // The state has three values: null while undecided, true once the drag is committed as
        // horizontal, and false just before the loop breaks for a vertical drag.
        var horizontal: Boolean? = null
        // Follow only this gesture's own pointer and choose the axis from its x/y travel once past slop.
        while (true) {
            // Stops when this gesture's pointer no longer appears in the event.
            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) {
                // Released before any axis was chosen: a tap, which picks where it lifted.
                if (horizontal == null) onPick(change.position.x)
                break
            }
            // Before an axis is chosen, a change that another handler consumed ends the gesture.
            // Once the drag is horizontal, it keeps tracking whatever other handlers did.
            if (!change.isConsumed || horizontal == true) {
                val dx = change.position.x - down.position.x
                val dy = change.position.y - down.position.y
                // With a slop of 8, a move of dx=10, dy=6 commits to horizontal, while dx=6, dy=9
                // breaks out as vertical. Equal travel counts as horizontal.
                if (horizontal == null && (abs(dx) > slop || abs(dy) > slop)) {
                    val committed = abs(dx) >= abs(dy)
                    horizontal = committed
                    if (!committed) break
                }
                if (horizontal == true) {
                    // Consuming the change keeps parent scroll handlers from also moving while
                    // scrubbing.
                    change.consume()
                    onPick(change.position.x)
                }
            } else break
        }
    }
}

// Bodies of the detail screens' lambdas, which the dispatcher classes also call.

/** The app detail's day bars; a tapped bar becomes the chosen [day]. */
@Composable
fun appDetailDayChart(s: Details.AppDetail, day: MutableState<Long>, scope: ColumnScope): Any {
    val empty = s.empty
    if (empty == null) {
        Text("On screen per day \u00B7 tap a day", Modifier.padding(bottom = 8.dp), color = ThemeColors.onSV, fontSize = 13.sp)
        // indexOfFirst gives -1 when the chosen day is not among the bars, which shows no
        // selection.
        val pick = s.bars.indexOfFirst { it.start == day.value }
        // The picked bar index is stored back as that bar's start time, so the selection follows
        // the day rather than its position in the list.
        BarsChart(s.bars, tag = "app-days", selected = if (pick < 0) null else pick, onPick = { day.value = s.bars[it].start })
    } else EmptyNote(empty)
    return Unit
}

/** The chosen day's hourly bars. */
@Composable
fun appDetailHourlyBars(s: Details.AppDetail, day: MutableState<Long>, scope: ColumnScope): Any {
    // Hourly bars are keyed by the chosen day's start. A day with no entry draws an empty chart.
    BarsChart(s.hourly[day.value] ?: emptyList(), height = 120.dp, tag = "app-hours")
    return Unit
}

/** The detail's chart card: bars, a line, or the empty note. */
@Composable
fun detailCard(s: DetailState, scope: ColumnScope): Any {
    val empty = s.empty
    // The empty note appears only when there are no line points and no bar has a value. Bars that
    // are all null still count as empty. Otherwise bars take priority over the line.
    if (empty != null && s.line.isEmpty() && s.bars.none { it.v != null }) {
        EmptyNote(empty)
    } else if (s.bars.isNotEmpty()) {
        BarsChart(s.bars, color = if (s.metric == Metric.HEAT) ThemeColors.hot else ThemeColors.primary)
    } else {
        // TEMP and HEAT draw in the hot color. Health metrics draw dots instead of lines.
        ValueChart(s.line, s.from, s.to, color = if (s.metric != Metric.TEMP && s.metric != Metric.HEAT) ThemeColors.primary else ThemeColors.hot, dotsOnly = s.metric.health)
    }
    return Unit
}

/** The "What it is" card's text. */
@Composable
fun explainContent(about: String, how: String, source: String, scope: ColumnScope): Any {
    Text("What it is", color = ThemeColors.onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Text(about, Modifier.padding(top = 4.dp), color = ThemeColors.onSV, fontSize = 14.5.sp, lineHeight = 20.sp)
    Text("How it's measured", Modifier.padding(top = 14.dp), color = ThemeColors.onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Text(how, Modifier.padding(top = 4.dp), color = ThemeColors.onSV, fontSize = 14.5.sp, lineHeight = 20.sp)
    Row(Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.clip(RoundedCornerShape(8.dp)).background(ThemeColors.container).padding(horizontal = 10.dp, vertical = 4.dp)) {
            Text(source, color = ThemeColors.onContainer, fontSize = 12.5.sp)
        }
    }
    return Unit
}

/** A scrub at [x] on the value chart picks the reading nearest in time. */
fun valueChartTap(from: Long, to: Long, shown: List<Pt>, haptic: HapticFeedback, picked: MutableState<Pt?>, chartWidth: MutableState<Float>, x: Float): Any {
    // The x position becomes a time using the measured chart width. The closest reading by
    // absolute time difference is chosen. With no readings it returns without changing anything.
    val t = Scrub.timeAt(x, chartWidth.value, from, to)
    val near = shown.minByOrNull { abs(it.t - t) } ?: return Unit
    // The selection and haptic tick change only when a different reading becomes nearest, so
    // scrubbing within one reading does not buzz repeatedly.
    if (near != picked.value) {
        picked.value = near
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
    return Unit
}

/** The value chart: grid, zero line, the runs of readings (or dots), and the picked reading. */
fun valueChartCanvas(lo: Float, hi: Float, shown: List<Pt>, dotsOnly: Boolean, argb: Long, from: Long, to: Long, picked: MutableState<Pt?>, scope: DrawScope): Any = with(scope) {
    // argb is passed as the Color's raw ULong value.
    val color = Color(argb.toULong())
    val w = size.width
    val h = size.height
    fun x(t: Long) = Scrub.xOf(t, w, from, to)
    // Maps lo to the bottom and hi to the top. For example, with lo=0, hi=100, h=200, a value of
    // 25 lands at y=150.
    fun y(v: Float) = h - (v - lo) / (hi - lo) * h
    // Grid lines sit at the top, middle and bottom, and only the middle one is dashed.
    listOf(0f, 0.5f, 1f).forEach { f ->
        drawLine(ThemeColors.low, Offset(0f, h * f), Offset(w, h * f), strokeWidth = 1.dp.toPx(), pathEffect = if (f == 0.5f) PathEffect.dashPathEffect(floatArrayOf(6f, 8f), 0f) else null)
    }
    // A zero line is drawn only when the value range spans zero.
    if (lo < 0f && hi > 0f) {
        drawLine(ThemeColors.onSV.copy(alpha = 0.5f), Offset(0f, y(0f)), Offset(w, y(0f)), strokeWidth = 1.dp.toPx())
    }
    if (shown.size >= 2 && !dotsOnly) {
        // A gap of more than two hours between readings starts a new segment.
        val runs = ArrayList<MutableList<Offset>>()
        var last: Long? = null
        for (p in shown) {
            // 7_200_000 ms is two hours. Readings at 0h, 1h and 4h form two runs: [0h, 1h] and
            // [4h].
            if (last == null || p.t - last > 7_200_000L) runs.add(ArrayList())
            runs.last().add(Offset(x(p.t), y(p.v)))
            last = p.t
        }
        for (run in runs) {
            // A run with a single reading has no line to draw, so it becomes a small dot.
            if (run.size < 2) {
                drawCircle(color, 2.5.dp.toPx(), run[0])
                continue
            }
            val line = Path()
            line.moveTo(run[0].x, run[0].y)
            run.drop(1).forEach { line.lineTo(it.x, it.y) }
            // The gradient fill drops to the zero line when the range spans zero, and otherwise to
            // lo.
            val base = y(if (lo < 0f && hi > 0f) 0f else lo)
            val area = Path()
            area.addPath(line)
            area.lineTo(run.last().x, base)
            area.lineTo(run.first().x, base)
            area.close()
            drawPath(area, Brush.verticalGradient(listOf(color.copy(alpha = 0.14f), color.copy(alpha = 0f))))
            drawPath(line, color, style = Stroke(width = 2.5.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round))
        }
    } else {
        // With fewer than two readings, or in dots mode, every reading is drawn as a larger dot.
        for (p in shown) drawCircle(color, 4.dp.toPx(), Offset(x(p.t), y(p.v)))
    }
    val p = picked.value
    if (p != null) {
        // The picked reading is marked with a vertical line and a surface-colored ring under a
        // colored dot.
        val px = x(p.t)
        drawLine(ThemeColors.onSurface.copy(alpha = 0.6f), Offset(px, 0f), Offset(px, h), strokeWidth = 1.5.dp.toPx())
        drawCircle(ThemeColors.surface, 6.dp.toPx(), Offset(px, y(p.v)))
        drawCircle(color, 4.5.dp.toPx(), Offset(px, y(p.v)))
    }
}

/**
 * Clearing the picked reading or selected bar removes the cursor on the next draw.
 */
fun valueChartClear(picked: MutableState<Pt?>): Any { picked.value = null; return Unit }
fun barsChartClear(sel: MutableState<Int?>): Any { sel.value = null; return Unit }

// Measured widths of the charts and of the cursor card.
fun barsChartWidthChanged(width: MutableState<Float>, size: Any): Any { width.value = (size as IntSize).width.toFloat(); return Unit }
fun valueChartDrag(width: MutableState<Float>, size: Any): Any { width.value = (size as IntSize).width.toFloat(); return Unit }
fun readoutDrag(width: MutableState<Float>, size: Any): Any { width.value = (size as IntSize).width.toFloat(); return Unit }

/** The cursor card's place: around cursor [x], kept on the [chartWidth] wide chart. */
fun readoutOffset(x: Float, chartWidth: Float, cardWidth: MutableState<Float>, density: Density): IntOffset =
    IntOffset(Scrub.cardLeft(x, cardWidth.value, chartWidth).toInt(), 0)

/**
 * Returns whatever onDismiss returns.
 */
fun readoutAction(onDismiss: () -> Unit): Any = onDismiss()

// Each part recomposed on its own.
@Composable fun bigValueWrapper(value: String, unit: String, sub: String, changed: Int): Any { BigValue(value, unit, sub); return Unit }
@Composable fun explainSection(about: String, how: String, source: String, changed: Int): Any { Explain(about, how, source); return Unit }
@Composable fun readingsSection(title: String, rows: List<DetailRow>, onOpen: ((Long) -> Unit)?, changed: Int): Any { Readings(title, rows, onOpen); return Unit }
/**
 * Delegates to readingsSection rather than calling Readings directly.
 */
@Composable fun readingsPanel(title: String, rows: List<DetailRow>, onOpen: ((Long) -> Unit)?, changed: Int): Any = readingsSection(title, rows, onOpen, changed)
@Composable fun statsGridSection(stats: List<Pair<String, String>>, subs: Map<String, String>, changed: Int, default: Int): Any { StatsGrid(stats, subs); return Unit }
/**
 * Delegates to statsGridSection with the same arguments.
 */
@Composable fun statsGridWrapper(stats: List<Pair<String, String>>, subs: Map<String, String>, changed: Int, default: Int): Any = statsGridSection(stats, subs, changed, default)
@Composable fun emptyNoteWrapper(text: String, changed: Int): Any { EmptyNote(text); return Unit }
/**
 * Forwards the screen state and callbacks unchanged to DetailScreen.
 */
@Composable fun detailScreenWrapper(s: DetailState, onBack: () -> Unit, onRange: (Int) -> Unit, onReading: ((Long) -> Unit)?, changed: Int, default: Int): Any {
    DetailScreen(s, onBack, onRange, onReading)
    return Unit
}
