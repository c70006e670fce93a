/*
 * Builds the Compose settings screen for a home-screen widget and the edit functions behind its
 * controls. WidgetSettingsScreen keeps the working WidgetConfig in one MutableState, shows a
 * preview rendered by Widgets.render into a hosted FrameLayout, and lays out three cards whose
 * rows depend on the widget kind. Controls pass new values to Java dispatchers built from a
 * numeric key, that state and onChange. Those dispatchers call the named bodies further down. Each
 * edit goes through edit, which stores the changed config in the state before reporting it, so the
 * screen and the caller stay in step. kindOf maps an app widget id to its kind by the provider's
 * receiver class.
 */
@file:JvmName("WidgetConfigActivityKt")

package com.solnora.juice.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.solnora.juice.ui.AppBar
import com.solnora.juice.ui.BooleanActionLambda
import com.solnora.juice.ui.Connected
import com.solnora.juice.ui.IconBtn
import com.solnora.juice.ui.JCard
import com.solnora.juice.ui.JSwitch
import com.solnora.juice.ui.SectionLabel
import com.solnora.juice.ui.Sym
import com.solnora.juice.ui.WidgetConfigHandler
import com.solnora.juice.ui.theme.C
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ── the configuration screen ────────────────────────────────────────────────

/** Preview sizes, labelled by home-screen cells. */
val PreviewSizes = listOf("1×1" to DpSize(64.dp, 64.dp), "2×1" to DpSize(140.dp, 64.dp),
    "1×2" to DpSize(64.dp, 140.dp), "2×2" to DpSize(140.dp, 140.dp), "3×2" to DpSize(220.dp, 140.dp),
    "4×1" to DpSize(300.dp, 64.dp), "4×2" to DpSize(300.dp, 140.dp), "4×3" to DpSize(300.dp, 220.dp),
    "4×4" to DpSize(300.dp, 300.dp), "2×4" to DpSize(140.dp, 300.dp))

/**
 * Gives the display name for each kind. The app bar title adds " widget" to it, so RING shows as
 * "Ring widget".
 */
fun kindName(kind: WKind) = when (kind) { WKind.RING -> "Ring"; WKind.STATS -> "Live stats"; WKind.DEVICES -> "My devices" }

/**
 * Picks the preview chip to select when there is no live size. Each result must match a label in
 * PreviewSizes exactly, or the screen falls back to index 0.
 */
private fun defaultPreview(k: WKind) = when (k) { WKind.RING -> "2×2"; WKind.STATS -> "4×2"; WKind.DEVICES -> "4×3" }

/** Which widget kind [id] is, from its provider's receiver class; null if it isn't one of ours. */
fun kindOf(ctx: Context, id: Int): WKind? =
    when (AppWidgetManager.getInstance(ctx).getAppWidgetInfo(id)?.provider?.className) {
        // getAppWidgetInfo can return null for an id that isn't bound, and the safe calls then
        // give null. That null falls to the else branch, just like a provider from another app.
        RingWidgetReceiver::class.java.name -> WKind.RING
        StatsWidgetReceiver::class.java.name -> WKind.STATS
        DevicesWidgetReceiver::class.java.name -> WKind.DEVICES
        else -> null
    }

/**
 * Hosts the whole settings screen. `start` seeds the edited config, and `live` is the widget's
 * real size if known. onChange receives every edited config, and onDone serves both the back arrow
 * and the Done button. When showPreview is false, the backdrop stays empty. appWidgetId is passed
 * through to the renderer.
 */
@Composable
fun WidgetSettingsScreen(kind: WKind, start: WidgetConfig, live: DpSize?, onChange: (WidgetConfig) -> Unit,
                         onDone: () -> Unit, showPreview: Boolean = true, appWidgetId: Int = -1) {
    // The state is remembered without a key, so a different `start` passed on a later
    // recomposition is ignored. After the first composition, only edits change it.
    val state = remember { mutableStateOf(start) }
    val c by state
    // When a live size exists, it is put at index 0 as "This widget" and every preset moves up by
    // one. The list is rebuilt only when `live` changes.
    val sizes = remember(live) { (if (live != null) listOf("This widget" to live) else emptyList()) + PreviewSizes }
    // With no live size, this finds the kind's default preset. For RING, "2×2" is at index 3.
    // coerceAtLeast(0) turns a missing label (-1) into the first chip. With a live size, the real
    // size at index 0 is selected.
    var selIdx by remember { mutableIntStateOf(if (live == null) sizes.indexOfFirst { it.first == defaultPreview(kind) }.coerceAtLeast(0) else 0) }
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        AppBar(kindName(kind) + " widget", onDone)
        // weight(1f) lets this scrolling column take all height left under the app bar, so the bar
        // stays fixed while the content scrolls.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The preview sits on a fixed-height gradient backdrop and scales down to fit it.
            Box(Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(332.dp).clip(RoundedCornerShape(28.dp))
                .background(Brush.linearGradient(listOf(Color(0xFF4F6B8A), Color(0xFF9DB7A0), Color(0xFFE2C79A)))),
                contentAlignment = Alignment.Center) {
                // The preview reads sizes[selIdx], so tapping a chip re-renders it at the new size
                // without touching the config.
                if (showPreview) WidgetPreview(kind, c, sizes[selIdx].second, appWidgetId)
            }
            // Preview sizes — a horizontally scrolling chip row.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Exactly one chip is highlighted: the one whose index equals selIdx.
                sizes.forEachIndexed { i, s -> SizeChip(s.first, i == selIdx) { selIdx = i } }
            }
            Text("Drag the widget's edges on your home screen to resize it — from 1×1 up to the whole screen. It re-arranges itself to fit.",
                Modifier.padding(start = 32.dp, end = 32.dp, bottom = 4.dp), color = C.onSV, fontSize = 13.5.sp)

            SectionLabel("Show")
            // The three card bodies share the same state and onChange, so an edit in one card
            // shows up at once in the preview and in the other cards. The ColumnScope is passed in
            // but not used.
            JCard(contentPadding = PaddingValues(vertical = 6.dp)) { callStyleRows(kind, onChange, state, this) }

            SectionLabel("Look")
            JCard(contentPadding = PaddingValues(vertical = 6.dp)) { callAppearance(onChange, state, this) }

            SectionLabel("When you tap it")
            JCard(contentPadding = PaddingValues(vertical = 6.dp)) { callTapOptions(onChange, state, this) }

            Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // Replaces the whole config with the kind's defaults through the same edit path,
                // so onChange hears about the reset just like any single change.
                TextButton({ resetToDefaults(kind, onChange, state) }) { with(WidgetConfigComposables) { resetToDefaultButton() } }
                Button(onDone, colors = ButtonDefaults.buttonColors(containerColor = C.primary)) { with(WidgetConfigComposables) { doneButton() } }
            }
            // The bottom spacer includes the navigation bar inset, so the last buttons can scroll
            // clear of the system bar.
            Spacer(Modifier.height(24.dp).navigationBarsPadding())
        }
    }
}

// ── the screen's cards and edits ────────────────────────────────────────────
// Named bodies that the Java dispatchers (WidgetConfigHandler, WidgetSlotThunk, WidgetSlotLambda and
// the rest) call. Each returns a value, Unit at least, since a dispatcher hands it back as its result.

/** A Java dispatcher as the Kotlin callback type it stands for. */
@Suppress("UNCHECKED_CAST")
private fun <F : Function<*>> Function<*>.cb(): F = this as F

/** Stores the edited config in the screen's [state] and reports it, as every edit does. */
private fun MutableState<WidgetConfig>.edit(onChange: (WidgetConfig) -> Any?, change: (WidgetConfig) -> WidgetConfig) =
    change(value).also { value = it; onChange(it) }

/** The "Show" card. Each setting's edit is a WidgetConfigHandler of its kind. */
@Composable
fun callStyleRows(kind: WKind, onChange: (WidgetConfig) -> Unit, state: MutableState<WidgetConfig>,
                  @Suppress("UNUSED_PARAMETER") scope: ColumnScope): Any {
    // The config is read once per composition, and every row below shows this snapshot. A change
    // recomposes the card with the new value.
    val c = state.value
    // Wraps a WidgetConfigHandler keyed by k, sharing this state and onChange, and casts it to the
    // control's callback type. T is inferred from the use: Int for Choice and Stepper, Boolean for
    // Toggle. The cast is unchecked, so the handler for k must accept that argument type at
    // runtime.
    fun <T> set(k: Int): (T) -> Unit = WidgetConfigHandler(k, state, onChange).cb()
    when (kind) {
        WKind.RING -> {
            // The option's position is the stored ringStyle: 0 Arc, 1 Ring, 2 Bar, 3 Number.
            Choice("Style", listOf("Arc", "Ring", "Bar", "Number"), c.ringStyle, set(16))
            Toggle("Battery %", c.showPct, set(3))
        }
        WKind.STATS -> Toggle("Battery %", c.showPct, set(3))
        WKind.DEVICES -> {
            Choice("Devices", listOf("All", "Phones", "Watch", "This one"), c.deviceFilter, set(18))
            Choice("Layout", listOf("Auto", "List", "Grid"), c.deviceLayout, set(24))
            // A stored 0 means no limit and is shown as "As many as fit". The stepper keeps values
            // in 0..8.
            Stepper("How many", if (c.maxDevices == 0) "As many as fit" else c.maxDevices.toString(),
                c.maxDevices, 0, 8, set(23))
            Toggle("Names", c.showNames, set(19))
            Toggle("Progress bars and arcs", c.showBars, set(22))
            // Devices offer only two gauges, so styles above 1 show as "Full ring". For example, a
            // ringStyle of 3 left over from a Number setting selects index 1. Picking an option
            // writes 0 or 1 through the same key as the Ring style.
            val gs = minOf(c.ringStyle, 1)
            Choice("Gauge (grid, small sizes)", listOf("Arc", "Full ring"), gs, set(16))
        }
    }
    // The rows after the kind-specific block are shared. The ifs below hide rows that a kind
    // doesn't show: time and the electrical readings aren't offered for DEVICES, and the header
    // rows aren't offered for RING.
    Toggle("Charging bolt", c.showCharging, set(2))
    if (kind != WKind.DEVICES) Toggle("Time to full / time left", c.showTime, set(20))
    Toggle("Temperature", c.showTemp, set(4))
    if (kind != WKind.DEVICES) {
        Toggle("Current (mA)", c.showCurrent, set(5))
        Toggle("Power (W)", c.showWatts, set(6))
        Toggle("Voltage (V)", c.showVolts, set(7))
        Toggle("Battery health", c.showHealth, set(8))
        Toggle("24-hour graph (when there's room)", c.showGraph, set(9))
    }
    Toggle("Icons", c.showIcons, set(10))
    if (kind != WKind.RING) {
        Toggle("Title row", c.showHeader, set(11))
        Toggle("\"Updated\" time", c.showUpdated, set(12))
        Toggle("Open-app button", c.showOpenButton, set(13))
    }
    // The alignment choice appears only for STATS, where 0 is Left and 1 is Center.
    if (kind == WKind.STATS) Choice("Align", listOf("Left", "Center"), c.align, set(21))
    // Returns Unit explicitly because the dispatcher that calls this hands the result back as its
    // own.
    return Unit
}

/** The "Look" card. */
@Composable
fun callAppearance(onChange: (WidgetConfig) -> Unit, state: MutableState<WidgetConfig>,
                   @Suppress("UNUSED_PARAMETER") scope: ColumnScope): Any {
    // Same pattern as the Show card: a snapshot of the config plus keyed handlers cast to each
    // control's callback type.
    val c = state.value
    fun <T> set(k: Int): (T) -> Unit = WidgetConfigHandler(k, state, onChange).cb()
    Choice("Theme", listOf("System", "Light", "Dark"), c.theme, set(25))
    // Swatches reports the index of the tapped accent in Accents.all, and that index is stored as
    // accent.
    Swatches(c.accent, set(26))
    Choice("Background", listOf("Plain", "Tinted"), c.bgStyle, set(27))
    // The opacity slider spans 0..100 in steps of 10, and the label shows the stored value with a
    // percent sign.
    SliderRow("Background opacity", "${c.opacity}%", c.opacity, 0, 100, 10, set(28))
    // The stored corners value is the option index, from 0 (Square) to 4 (Round).
    Choice("Corners", listOf("Square", "S", "M", "L", "Round"), c.corners, set(1))
    Choice("Text size", listOf("S", "M", "L", "XL"), c.textSize, set(14))
    Choice("Spacing", listOf("Tight", "Normal", "Roomy"), c.padding, set(17))
    return Unit
}

/** The "When you tap it" card. */
@Composable
fun callTapOptions(onChange: (WidgetConfig) -> Unit, state: MutableState<WidgetConfig>,
                   @Suppress("UNUSED_PARAMETER") scope: ColumnScope): Any {
    // Each list index below is the value stored in tap, so reordering these labels would change
    // what saved configs mean.
    val c = state.value
    listOf("Refresh the reading", "Open Juice", "Open these widget settings", "Do nothing")
        .forEachIndexed { i, name ->
            Row(Modifier.fillMaxWidth().clickable(onClick = WidgetSlotThunk(i, state, onChange, 0).cb()).padding(horizontal = 12.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // The radio button and the whole row both use WidgetSlotThunk with the same index,
                // state and onChange. Only the last argument differs: 0 for the row and 1 for the
                // button.
                RadioButton(c.tap == i, WidgetSlotThunk(i, state, onChange, 1).cb(),
                    colors = RadioButtonDefaults.colors(selectedColor = C.primary))
                Text(name, fontSize = 16.sp)
            }
        }
    return Unit
}

/**
 * Each setter copies the config with one field changed and then runs edit. Integer setters take
 * the value first; boolean setters further down take it last. The dispatchers call them in those
 * orders.
 */
fun setCorners(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(corners = v) }
fun setTextSize(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(textSize = v) }
/**
 * Label size has no separate field and writes textSize, so both controls move together.
 */
fun setLabelSize(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = setTextSize(v, s, on)
/**
 * The gauge style shares ringStyle with the Ring widget's style choice.
 */
fun setGaugeStyle(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(ringStyle = v) }
fun setPadding(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(padding = v) }
fun setDeviceFilter(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(deviceFilter = v) }
fun setAlign(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(align = v) }
/**
 * Writes the value as given. The 0..8 range comes from the stepper's clamping, not from here.
 */
fun setMaxDevices(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(maxDevices = v) }
fun setDeviceLayout(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(deviceLayout = v) }
fun setTheme(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(theme = v) }
fun setAccent(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(accent = v) }
fun setBgStyle(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(bgStyle = v) }
/**
 * Stores whatever the slider reports, which SliderRow has already snapped to the step and clamped.
 */
fun setOpacity(v: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(opacity = v) }
/**
 * Boolean setters take the state and callback first and the value last, so a dispatcher can pass
 * the new switch value as its trailing argument.
 */
fun setShowCharging(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showCharging = v) }
fun setShowPercent(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showPct = v) }
fun setShowTemp(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showTemp = v) }
fun setShowCurrent(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showCurrent = v) }
fun setShowWatts(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showWatts = v) }
fun setShowVolts(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showVolts = v) }
fun setShowHealth(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showHealth = v) }
fun setShowGraph(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showGraph = v) }
fun setShowIcons(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showIcons = v) }
/** The "Title row" toggle. */
fun setShowHeader(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showHeader = v) }
fun setShowUpdated(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showUpdated = v) }
fun setShowOpenButton(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showOpenButton = v) }
fun setShowNames(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showNames = v) }
fun setShowBars(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showBars = v) }
fun setShowTime(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = s.edit(on) { it.copy(showTime = v) }
/** The time-to-full / time-left estimate is the showTime setting. */
fun setShowEstimate(s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?, v: Boolean) = setShowTime(s, on, v)

/** A tap-action row picks action [id]. */
fun setTap(id: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = s.edit(on) { it.copy(tap = id) }
/** The row's radio button picks the same action. */
fun setOpenAction(id: Int, s: MutableState<WidgetConfig>, on: (WidgetConfig) -> Any?) = setTap(id, s, on)

/** The "Reset to default" button's edit. */
fun resetToDefaults(kind: WKind, on: (WidgetConfig) -> Any?, s: MutableState<WidgetConfig>) = s.edit(on) { WidgetConfig.defaults(kind) }

/** A Toggle row's tap flips the switch. */
fun invokeAsync(onChange: (Boolean) -> Any?, checked: Boolean) = onChange(!checked)

/** The stepper's "Fewer", clamped to [min], so pressing at the bottom still reports min. */
fun decrementStepper(onChange: (Int) -> Any?, current: Int, min: Int) = onChange(if (current - 1 >= min) current - 1 else min)

/** The stepper's "More", clamped to [max], so pressing at the top still reports max. */
fun incrementStepper(onChange: (Int) -> Any?, current: Int, max: Int) = onChange(if (current + 1 <= max) current + 1 else max)

/** The preview's tap, which does nothing. */
fun noOp(): Any = Unit

// ── controls ────────────────────────────────────────────────────────────────

@Composable
private fun SizeChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // A pill-shaped preset chip. The selected chip gets the primary fill and white text, and
    // maxLines = 1 keeps labels such as "This widget" on one line.
    Box(Modifier.height(36.dp).clip(RoundedCornerShape(18.dp))
        .background(if (selected) C.primary else C.high).clickable(onClick = onClick)
        .padding(horizontal = 14.dp), contentAlignment = Alignment.Center) {
        Text(label, color = if (selected) Color.White else C.onSurface, fontSize = 14.sp, maxLines = 1)
    }
}

/**
 * A labelled segmented choice. Connected gets the options, the selected index, the callback and a
 * 40.dp height. Its last flag is true only when there are three or fewer options.
 */
@Composable
private fun Choice(label: String, options: List<String>, sel: Int, onSel: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        Text(label, Modifier.padding(bottom = 6.dp), color = C.onSV, fontSize = 14.sp)
        // sel is an index into options, and onSel reports the index of the tapped option.
        Connected(options, sel, onSel, Modifier, 40.dp, options.size <= 3)
    }
}

@Composable
private fun Toggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // A tap anywhere on the row goes through a BooleanActionLambda built from onChange, key 2 and
    // the current checked value. The switch itself calls onChange directly.
    Row(Modifier.fillMaxWidth().clickable(onClick = BooleanActionLambda(onChange, 2, checked).cb()).padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), fontSize = 16.sp)
        JSwitch(checked, onChange)
    }
}

/** A −/+ stepper: [label] with [value] underneath, clamped to [min]..[max]. */
@Composable
private fun Stepper(label: String, value: String, current: Int, min: Int, max: Int, onChange: (Int) -> Unit) {
    // The value line is preformatted text, while current is the number the buttons step from.
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, fontSize = 16.sp)
            Text(value, color = C.onSV, fontSize = 13.5.sp)
        }
        // The Fewer button's thunk gets min and the More button's gets max, with modes 0 and 1.
        // Per decrementStepper and incrementStepper, a press at the limit reports the limit again
        // rather than going past it.
        IconBtn(Sym.remove, "Fewer", WidgetConfigThunk(onChange, current, min, 0).cb(), true)
        Spacer(Modifier.width(8.dp))
        IconBtn(Sym.add, "More", WidgetConfigThunk(onChange, current, max, 1).cb(), true)
    }
}

@Composable
private fun SliderRow(label: String, valueLabel: String, value: Int, min: Int, max: Int, step: Int, onChange: (Int) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp)) {
        Row {
            Text(label, Modifier.weight(1f), color = C.onSV, fontSize = 14.sp)
            Text(valueLabel, fontSize = 14.sp)
        }
        // Snaps down to a multiple of step and then clamps. With step 10, a drag to 47f gives 4.7,
        // truncated to 4, so 40 is reported. steps counts only the stops between the ends: (100 -
        // 0) / 10 - 1 = 9, which gives 11 positions from 0 to 100.
        Slider(value = value.toFloat(), onValueChange = { onChange(((it / step).toInt() * step).coerceIn(min, max)) },
            valueRange = min.toFloat()..max.toFloat(), steps = (max - min) / step - 1,
            colors = SliderDefaults.colors(thumbColor = C.primary, activeTrackColor = C.primary, inactiveTrackColor = C.high))
    }
}

@Composable
private fun Swatches(selected: Int, onSel: (Int) -> Unit) {
    // The context is needed to resolve the system accent color for the Wallpaper swatch.
    val ctx = LocalContext.current
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp)) {
        Text("Color", Modifier.padding(bottom = 8.dp), color = C.onSV, fontSize = 14.sp)
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Accents.all.forEachIndexed { i, a ->
                // Index 1 is "Wallpaper": on API 31+ it shows the system wallpaper accent, else its own color.
                val swatch = if (i == 1 && Build.VERSION.SDK_INT >= 31) {
                    // system_accent1_600 exists only from API 31, which is why the version check
                    // guards this lookup.
                    Color(ctx.getColor(android.R.color.system_accent1_600))
                } else Color(a.primaryL)
                Column(Modifier.width(58.dp).clickable { onSel(i) }, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The selected swatch gets a 3.dp ring and a white check. Every other swatch
                    // is a plain filled circle.
                    Box(Modifier.size(44.dp).clip(CircleShape).background(swatch)
                        .then(if (i == selected) Modifier.border(3.dp, C.onSurface, CircleShape) else Modifier),
                        contentAlignment = Alignment.Center) {
                        if (i == selected) Icon(Sym.check, null, Modifier.size(22.dp), tint = Color.White)
                    }
                    // Index 0 is labelled "Juice" and index 1 "Wallpaper". Every other swatch uses
                    // its accent name without a trailing " green".
                    Text(if (i == 1) "Wallpaper" else if (i == 0) "Juice" else a.name.removeSuffix(" green"),
                        Modifier.padding(top = 4.dp), color = C.onSV, fontSize = 12.sp, maxLines = 1)
                }
            }
        }
    }
}

@Composable
private fun WidgetPreview(kind: WKind, cfg: WidgetConfig, size: DpSize, appWidgetId: Int) {
    // The context is used both to load the preview data and to inflate the RemoteViews.
    val ctx = LocalContext.current
    // Scale the preview down to fit 320×300, keeping the widget's aspect ratio.
    val maxW = 320f; val maxH = 300f
    // Scales down only, never up. The presets fit within 320×300, so they draw at scale 1. A live
    // 400×250 size gives min(0.8, 1.2) = 0.8, which makes a 320×200 frame.
    val scale = minOf(1f, minOf(maxW / size.width.value, maxH / size.height.value))
    val frame = DpSize(size.width * scale, size.height * scale)
    // The data loads once on the IO dispatcher. A null result becomes an empty Data, so rendering
    // still runs. Until the load finishes, data is null and nothing is drawn.
    val data by produceState<Widgets.Data?>(null) {
        value = withContext(Dispatchers.IO) { widgetPreviewData(ctx) } ?: Widgets.Data(null, null, false, emptyList())
    }
    // The host is the FrameLayout made by AndroidView's factory. It stays null until that view
    // exists, which delays the first render.
    var host by remember { mutableStateOf<FrameLayout?>(null) }
    // Re-apply the RemoteViews into the host frame whenever the config, size, host or data change.
    LaunchedEffect(cfg, size, host, data) {
        val h = host; val d = data
        if (h != null && d != null) {
            // A render failure is logged and yields null, so the previous preview stays on screen
            // instead of the screen crashing.
            runCatching { Widgets.render(ctx, kind, cfg, d, size.width.value, size.height.value, appWidgetId) }
                .onFailure { Log.w("JuiceWidget", "preview render failed", it) }
                .getOrNull()?.let { rv ->
                    runCatching {
                        // apply inflates a new view before removeAllViews runs, so a failed
                        // inflation leaves the old preview in place.
                        val v = rv.apply(ctx, h)
                        h.removeAllViews()
                        h.addView(v, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        // The counter goes up only after a preview has been inflated and attached.
                        Widgets.previewRenders++
                    }.onFailure { Log.w("JuiceWidget", "preview apply failed", it) }
                }
        }
    }
    // scale() changes only how the content is drawn, not its layout size. The outer box therefore
    // reserves the scaled footprint, while the inner box lays out the widget at full size and
    // draws it shrunk into that space.
    Box(Modifier.size(frame.width, frame.height), contentAlignment = Alignment.Center) {
        Box(Modifier.requiredSize(size.width, size.height).scale(scale)) {
            // The factory runs once per AndroidView and stores the frame in host. That change is
            // what starts the first render.
            AndroidView(factory = { c -> FrameLayout(c).also { host = it } }, modifier = Modifier.fillMaxSize())
            // Swallows taps so the preview isn't interactive.
            Box(Modifier.fillMaxSize().clickable(enabled = true, onClick = ::noOp))
        }
    }
}

// Bodies of the controls' recompose lambdas; [changed] is the control's own change mask.

@Composable
fun callChoice(label: String, options: List<String>, sel: Int, onSel: (Int) -> Unit, @Suppress("UNUSED_PARAMETER") changed: Int): Any {
    // Wraps Choice with an Any result for callers that expect one. The change mask is ignored.
    Choice(label, options, sel, onSel)
    return Unit
}

@Composable
fun callSwatches(selected: Int, onSel: (Int) -> Unit, @Suppress("UNUSED_PARAMETER") changed: Int): Any {
    // Wraps Swatches and returns Unit for dispatchers that need a value.
    Swatches(selected, onSel)
    return Unit
}

@Composable
fun callSliderRow(label: String, value: Int, min: Int, max: Int, valueLabel: String, onChange: (Int) -> Unit, step: Int,
                  @Suppress("UNUSED_PARAMETER") changed: Int): Any {
    // The wrapper takes valueLabel after max and step after onChange, so it reorders them to match
    // SliderRow. Keep the two lists in sync if either one changes.
    SliderRow(label, valueLabel, value, min, max, step, onChange)
    return Unit
}

/**
 * Pins the JVM method name so Java callers can keep finding this wrapper under this name.
 */
@JvmName("callWidgetPreview")
@Composable
fun callWidgetPreview(kind: WKind, cfg: WidgetConfig, size: DpSize, appWidgetId: Int, @Suppress("UNUSED_PARAMETER") changed: Int): Any {
    // Wraps WidgetPreview, passing kind, config, size and id straight through and returning Unit
    // for its dispatcher.
    WidgetPreview(kind, cfg, size, appWidgetId)
    return Unit
}
