/*
 * Draws the Alarms and Health screens in Compose and holds the small functions their callbacks
 * run. On the Alarms screen, each slider keeps its drag value in local float state that is
 * remembered against the stored setting. When a drag ends or a switch flips, the screen hands
 * onChange a copy of AlarmSettings with one field changed, and when new settings come back in, the
 * changed key resets the local state. The Health screen only reads HealthState and reports taps as
 * Metric values through onMetric. Several cards and callbacks are passed through cb as numbered
 * lambda objects, and the bodies at the bottom of the file are what those objects run.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.core.AlarmSettings
import com.solnora.juice.core.Temp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import com.solnora.juice.cb
import com.solnora.juice.ui.theme.ThemeColors
import kotlin.math.roundToInt

/**
 * Lays out the whole Alarms screen in one scrolling column. Settings come from s.a, and edits
 * leave through onChange as full AlarmSettings copies, while the sound switch uses onInsistent and
 * the protection button uses onProtection.
 */
@Composable
fun AlarmsScreen(s: AlarmsState, onBack: () -> Unit, onChange: (AlarmSettings) -> Unit,
    onProtection: () -> Unit, onInsistent: (Boolean) -> Unit) {
    // Every card below works from this one snapshot, so each edit copies the settings as they were
    // at this composition.
    val settings = s.a
    val scroll = rememberKeptScroll()
    Column(Modifier.fillMaxWidth().verticalScroll(scroll)) {
        AppBar("Alarms", onBack)

        // Top card: charge limit + automatic protection status.
        JCard {
            // The card receives both the settings and the screen state: the settings drive the
            // number, switch and slider, and the state supplies the protection note.
            ChargeLimitCard(settings, onChange, s, onProtection)
        }

        // Alarm on/off toggles.
        JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(HealthAlarmsStateLambda(onChange, settings, s, 0)))

        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            AlarmsSound(s, onInsistent)
        }

        SectionLabel("Levels")
        // Built from the same HealthAlarmsStateLambda arguments as the toggle card above, the two
        // cards differ only in the trailing number, 1 here and 0 there, so keep each number paired
        // with the content its card should show.
        JCard(content = cb(HealthAlarmsStateLambda(onChange, settings, s, 1)))
        // An empty 40 dp box leaves room under the last card at the end of the scroll.
        Box(Modifier.height(40.dp))
    }
}

/**
 * Shows the charge limit number, its on/off switch and the slider, followed by the protection note
 * and button. The big number reads pctState rather than s.limitPct, so it moves during a drag
 * before anything is saved.
 */
@Composable
private fun ChargeLimitCard(
    s: AlarmSettings,
    onChange: (AlarmSettings) -> Unit,
    state: AlarmsState,
    onProtection: () -> Unit
) {
    // Slide to change, don't jump and forget: the number tracks the drag, and the
    // percentage is written only when the drag stops.
    val pctState = remember(s.limitPct) { mutableFloatStateOf(s.limitPct.toFloat()) }
    // Because pctState is keyed on s.limitPct, remember drops the drag value and restarts from the
    // setting once the saved limit changes; without the key, the slider would keep a stale value
    // after an outside change.
    val pct by pctState
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("Charge alarm", color = ThemeColors.onSV, fontSize = 15.sp)
            // While the alarm is off, the number is drawn in the muted onSV color instead of
            // onSurface, matching the disabled slider.
            Text(
                "${pct.roundToInt()}%",
                color = if (s.limitOn) ThemeColors.onSurface else ThemeColors.onSV,
                fontSize = 44.sp,
                lineHeight = 50.sp
            )
        }
        JSwitch(
            s.limitOn,
            cb(HealthAlarmToggleLambda(onChange, s, 1))
        )
    }
    // The track spans 0 to 100, but the snapping rule is in onLimitPctChanged: a drag to 67.4
    // gives 67.4 / 5 = 13.48, which rounds to 13 and becomes 65, and a drag to 30 stays 30 and is
    // raised to 50. On release, onChargeLimitChanged rounds the value and sends s with only
    // limitPct replaced. The slider is disabled while limitOn is false.
    Slider(
        value = pct,
        // Snaps to steps of 5 and never goes below 50.
        onValueChange = cb(FloatValueLambda(pctState, 1)),
        modifier = Modifier.padding(vertical = 4.dp),
        enabled = s.limitOn,
        valueRange = 0f..100f,
        onValueChangeFinished = { onChargeLimitChanged(onChange, s, pctState) },
        colors = SliderDefaults.colors(
            thumbColor = ThemeColors.primary,
            activeTrackColor = ThemeColors.primary,
            inactiveTrackColor = ThemeColors.container
        )
    )
    InfoNote(state.protectionNote)
    // The button calls onProtection directly and changes no AlarmSettings; its label is drawn
    // through the NavContentLambda object numbered 3.
    Button(
        onClick = onProtection,
        modifier = Modifier.padding(top = 6.dp).height(52.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = ThemeColors.container,
            contentColor = ThemeColors.onContainer
        ),
        content = cb(NavContentLambda(state, 3))
    )
}

/**
 * Five on/off rows, one per alarm. Each subtitle quotes the current threshold from the settings,
 * so the row text follows the sliders in the Levels card.
 */
@Composable
private fun AlarmsLevels(
    s: AlarmSettings,
    onChange: (AlarmSettings) -> Unit,
    state: AlarmsState
) {
    ToggleRow(
        Sym.battery2Bar,
        "Low battery",
        "At ${s.lowPct}%",
        s.lowOn,
        onCheckedChange = cb(HealthAlarmToggleLambda(onChange, s, 0))
    )
    // Temp.format gets the stored hotC together with the fahrenheit flag, so the shown unit can
    // change while the setting stays one number. Passing true as hot gives this row the hot avatar
    // colors.
    ToggleRow(
        Sym.deviceThermostat,
        "Too hot",
        "Battery above ${Temp.format(s.hotC, state.fahrenheit, 0)}",
        s.hotOn,
        true,
        onCheckedChange = cb(HealthAlarmToggleLambda(onChange, s, 2))
    )
    ToggleRow(
        Sym.batteryFull,
        "Fully charged",
        "At 100%",
        s.fullOn,
        onCheckedChange = cb(HealthAlarmToggleLambda(onChange, s, 3))
    )
    // A null watchName falls back to "Your watch"; the other-devices row does the same with "Other
    // phones".
    ToggleRow(
        Sym.watch,
        "Watch low",
        "${state.watchName ?: "Your watch"} at ${s.watchLowPct}%",
        s.watchLowOn,
        onCheckedChange = cb(HealthAlarmToggleLambda(onChange, s, 5))
    )
    ToggleRow(
        Sym.devices,
        "Other devices low",
        "${state.otherName ?: "Other phones"} at ${s.otherLowPct}%",
        s.otherLowOn,
        onCheckedChange = cb(HealthAlarmToggleLambda(onChange, s, 4))
    )
}

/**
 * The subtitle and the switch both read state.insistent, so the text always matches the switch.
 * Changes go to onInsistent, not into AlarmSettings.
 */
@Composable
private fun AlarmsSound(state: AlarmsState, onInsistent: (Boolean) -> Unit) {
    ToggleRow(
        Sym.volumeUp,
        "Alert sound",
        if (state.insistent) "Rings until dismissed" else "Plays once",
        state.insistent,
        onCheckedChange = cb(ValueChangeLambda(onInsistent, 2))
    )
}

/**
 * Sliders for the four thresholds. The three percentage sliders allow 5 to 40, and the heat
 * slider's bounds follow the active temperature unit.
 */
@Composable
private fun AlarmsLevelsList(
    s: AlarmSettings,
    onChange: (AlarmSettings) -> Unit,
    state: AlarmsState
) {
    LevelSlider(
        "Low battery at",
        s.lowPct,
        5,
        40,
        onValueChange = cb(HealthAlarmToggleLambda(onChange, s, 6))
    )
    // The heat slider works in the active unit, 35..46 in Celsius or 95..115 in Fahrenheit, and
    // stores Celsius. A Fahrenheit release goes through Temp.fToC before the copy, while a Celsius
    // value is stored as is. The starting value is rounded, so the thumb begins on a whole degree.
    LevelSlider(
        "Too hot above",
        Temp.value(s.hotC, state.fahrenheit, 0).roundToInt(),
        if (state.fahrenheit) 95 else 35,
        if (state.fahrenheit) 115 else 46,
        if (state.fahrenheit) "°F" else "°C",
        onValueChange = { onChange(s.copy(hotC = if (state.fahrenheit) Temp.fToC(it.toDouble()) else it.toDouble())) }
    )
    LevelSlider(
        "Watch low at",
        s.watchLowPct,
        5,
        40,
        onValueChange = { onChange(s.copy(watchLowPct = it)) }
    )
    LevelSlider(
        "Other devices low at",
        s.otherLowPct,
        5,
        40,
        onValueChange = cb(HealthAlarmToggleLambda(onChange, s, 7))
    )
}

/**
 * A labelled slider that shows the value and its unit at the right, and reports a whole number to
 * onValueChange once per drag, on release.
 */
@Composable
private fun LevelSlider(
    label: String,
    value: Int,
    min: Int,
    max: Int,
    unit: String = "%",
    onValueChange: (Int) -> Unit
) {
    // Tracks the drag locally and reports whole numbers once the drag stops.
    val currentState = remember(value) { mutableFloatStateOf(value.toFloat()) }
    // The state is keyed on value, so a new value from the caller replaces any leftover drag
    // position. setSliderValue rounds each drag step, so 12.6 is shown as 13.
    val current by currentState
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = ThemeColors.onSV, fontSize = 15.sp)
        Text("${current.roundToInt()}$unit", fontSize = 16.sp)
    }
    Slider(
        value = current,
        onValueChange = cb(FloatValueLambda(currentState, 0)),
        valueRange = min.toFloat()..max.toFloat(),
        onValueChangeFinished = { onHealthAlarmChange(onValueChange, currentState) },
        colors = SliderDefaults.colors(
            thumbColor = ThemeColors.primary,
            activeTrackColor = ThemeColors.primary,
            inactiveTrackColor = ThemeColors.track
        )
    )
    // A 1 dp by 4 dp box adds a small gap before the next slider.
    Box(Modifier.width(1.dp).height(4.dp))
}

/**
 * One list row with an icon avatar, a title, a subtitle and a switch. Tapping the row passes the
 * current checked value through BooleanActionLambda, and toggleLevelAlarm turns that into
 * !checked, so a row tap and a switch tap reach the same callback.
 */
@Composable
private fun ToggleRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    checked: Boolean,
    hot: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    JRow(
        title,
        subtitle,
        {
            // hot selects the hotC/onHotC color pair, and every other row uses high and onSurface.
            Avatar(
                icon,
                if (hot) ThemeColors.hotC else ThemeColors.high,
                if (hot) ThemeColors.onHotC else ThemeColors.onSurface
            )
        },
        cb(BooleanActionLambda(onCheckedChange, 0, checked)),
        { JSwitch(checked, onCheckedChange) }
    )
}

/**
 * Builds the Health tab: the headline capacity, the detail rows and the capacity history card,
 * then the caller's footer and a bottom spacer of bottomPadding dp, which defaults to 110. Taps on
 * the rows and on the history card are reported through onMetric.
 */
@Composable
fun HealthScreen(s: HealthState, onDesign: (Int) -> Unit, bottomPadding: Int = 110,
    onMetric: (Metric) -> Unit = {}, footer: @Composable () -> Unit = {}) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberKeptScroll())) {
        AppBar("Health")
        Column(Modifier.padding(horizontal = 32.dp).padding(bottom = 16.dp)) {
            Text("Estimated capacity · ${s.deviceName}",
                color = ThemeColors.onSV, fontSize = 15.sp)
            Row(verticalAlignment = Alignment.Bottom) {
                // A null healthPct shows "--" instead of a number, and the percent sign sits in
                // its own smaller Text aligned to the bottom.
                Text(s.healthPct?.toString() ?: "--",
                    fontSize = 88.sp, fontWeight = FontWeight.Medium,
                    letterSpacing = (-2).sp, lineHeight = 92.sp)
                Text("%", Modifier.padding(start = 2.dp, bottom = 14.dp),
                    fontSize = 30.sp, color = ThemeColors.onSV)
                // Only the exact word "Good" gets the primary color; any other word is drawn in
                // warn.
                Text(s.healthWord, Modifier.padding(start = 14.dp, bottom = 12.dp),
                    color = if (s.healthWord == "Good") ThemeColors.primary
                            else ThemeColors.warn,
                    fontSize = 24.sp)
            }
            // The progress value is read through the ThunkLambda object numbered 3.
            // drawStopIndicator is an empty lambda, so no end marker is drawn.
            LinearProgressIndicator(
                progress = cb(ThunkLambda(s, 3)),
                modifier = Modifier.fillMaxWidth().padding(top = 18.dp).height(16.dp),
                color = ThemeColors.primary, trackColor = ThemeColors.track,
                gapSize = 4.dp, drawStopIndicator = {})
            Row(Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween) {
                // "%,d" adds grouping separators for the default locale after toInt drops the
                // fraction, so 4123.8 prints as "4,123 mAh now" in an English locale. A null
                // nowMah shows "Learning…" instead.
                Text(s.nowMah?.let { "%,d mAh now".format(it.toInt()) } ?: "Learning…",
                    color = ThemeColors.onSV, fontSize = 14.sp)
                // A designSource of "spec" marks the figure as typical. A null designMah replaces
                // the whole text, suffix included.
                Text(s.designMah?.let {
                    "%,d mAh new".format(it.toInt()) +
                        if (s.designSource == "spec") " (typical)" else ""
                } ?: "Design capacity unknown", color = ThemeColors.onSV, fontSize = 14.sp)
            }
        }

        JCard(contentPadding = PaddingValues(vertical = 6.dp)) {
            HealthAlarmsChargeRows(s, onMetric)
        }

        // Capacity history graph.
        JCard(onClick = cb(ScreenSectionProvider(onMetric, 2)), content = cb(NavContentLambda(s, 4)))
        // The caller's footer goes after the history card and before the bottom spacer.
        footer()
        Box(Modifier.height(bottomPadding.dp))
    }
}

/**
 * Four rows in a fixed order: cycles, status, capacity and heat. Each row wraps onMetric in
 * ScreenSectionProvider with its own number and draws its trailing value through HealthStateLambda
 * with its own number. Status and capacity always tag "Android" as their source, while the cycles
 * row's tag goes through a lambda and the heat row has none.
 */
@Composable
private fun HealthAlarmsChargeRows(
    state: HealthState,
    onMetric: (Metric) -> Unit
) {
    JRow("Charge cycles", state.cyclesNote,
        { Avatar(Sym.battery2Bar, ThemeColors.high, ThemeColors.onSurface) },
        cb(ScreenSectionProvider(onMetric, 3)),
        cb(HealthStateLambda(state, 0)),
        bottom = cb(HealthStateLambda(state, 4)))
    JRow("Battery status", state.statusNote,
        { Avatar(Sym.batteryFull, ThemeColors.high, ThemeColors.onSurface) },
        cb(ScreenSectionProvider(onMetric, 4)),
        cb(HealthStateLambda(state, 3)),
        bottom = { SourceTag(true, "Android") })
    JRow("Capacity", state.capacityNote,
        { Avatar(Sym.battery2Bar, ThemeColors.high, ThemeColors.onSurface) },
        cb(ScreenSectionProvider(onMetric, 1)),
        cb(HealthStateLambda(state, 1)),
        bottom = { SourceTag(true, "Android") })
    JRow("Heat while charging", state.hotNote,
        { Avatar(Sym.deviceThermostat, ThemeColors.high, ThemeColors.onSurface) },
        cb(ScreenSectionProvider(onMetric, 5)),
        cb(HealthStateLambda(state, 2)))
}

/**
 * Body of the capacity history card: a chart when there are enough points, plus an explanation of
 * where the design capacity came from when Android did not supply it.
 */
@Composable
private fun CapacityHistory(state: HealthState) {
    Text("Capacity over time",
        color = ThemeColors.onSV, fontSize = 15.sp)
    // The chart needs at least two points; with zero or one, the hint text is shown instead.
    if (state.capacityHistory.size >= 2) {
        CapacityChart(state.capacityHistory,
            Modifier.fillMaxWidth().height(140.dp).padding(top = 12.dp))
    } else {
        Text("Shows up after a few charges that add 15% or more.",
            Modifier.padding(top = 8.dp),
            color = ThemeColors.onSV, fontSize = 14.sp)
    }
    if (!state.designFromAndroid) {
        Box(Modifier.height(10.dp))
        // designSource picks the wording. "spec" quotes the figure together with designNote,
        // "user" quotes the value set in Settings, and any other value asks the user to enter one.
        val explain = when (state.designSource) {
            "spec" -> "This phone doesn't share its design capacity, so Juice uses the " +
                "official spec: ${state.designMah?.let { "%,d mAh".format(it.toInt()) }} — " +
                "${state.designNote}. Change it in Settings if you know better."
            "user" -> "This phone doesn't share its design capacity. Juice uses the " +
                "${state.designMah?.let { "%,d mAh".format(it.toInt()) }} " +
                "you set in Settings."
            else -> "This phone doesn't share its design capacity and Juice has no " +
                "verified spec for it. Set it in Settings (from the maker's spec page) to " +
                "see health %."
        }
        InfoNote(explain)
    }
}

/**
 * Turns healthPct into a fraction: 87 gives 0.87, and a null percentage gives 0.
 */
fun healthFraction(state: HealthState) = (state.healthPct ?: 0) / 100f

// Bodies of the Alarms and Health screens' lambdas, which the dispatcher classes also call.

/** The charge limit's drag value, snapped to steps of 5 between 50 and 100. */
fun onLimitPctChanged(pct: MutableFloatState, v: Float): Any { pct.floatValue = ((v / 5f).roundToInt() * 5f).coerceIn(50f, 100f); return Unit }

/** A level slider's drag value, rounded to a whole number. */
fun setSliderValue(current: MutableFloatState, v: Float): Any { current.floatValue = v.roundToInt().toFloat(); return Unit }

/** The charge limit is written when the drag stops. */
fun onChargeLimitChanged(onChange: (AlarmSettings) -> Any?, s: AlarmSettings, pct: State<Float>): Any? = onChange(s.copy(limitPct = pct.value.roundToInt()))

/** A level slider reports its whole value when the drag stops. */
fun onHealthAlarmChange(onValueChange: (Int) -> Any?, current: MutableFloatState): Any? = onValueChange(current.floatValue.roundToInt())

/**
 * Each of these helpers copies the settings with exactly one field replaced and passes the copy to
 * onChange, so the other alarms keep their values. The Any return only carries what onChange
 * returns.
 */
fun onLowToggled(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, on: Boolean): Any = onChange(s.copy(lowOn = on))
fun onChargeLimitToggled(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, on: Boolean): Any = onChange(s.copy(limitOn = on))
fun onHotToggled(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, on: Boolean): Any = onChange(s.copy(hotOn = on))
fun onFullToggled(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, on: Boolean): Any = onChange(s.copy(fullOn = on))
fun onOtherLowToggled(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, on: Boolean): Any = onChange(s.copy(otherLowOn = on))
fun onWatchLowToggled(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, on: Boolean): Any = onChange(s.copy(watchLowOn = on))
fun onLowLevelChanged(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, pct: Int): Any = onChange(s.copy(lowPct = pct))
fun onOtherLevelChanged(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, pct: Int): Any = onChange(s.copy(otherLowPct = pct))
/** The hot level in whole degrees Celsius. */
fun onHotLevelChanged(onChange: (AlarmSettings) -> Unit, s: AlarmSettings, c: Int): Any = onChange(s.copy(hotC = c.toDouble()))

/** A toggle row's tap flips its switch. */
fun toggleLevelAlarm(onCheckedChange: (Boolean) -> Unit, checked: Boolean): Any = onCheckedChange(!checked)

/**
 * Forwards the new switch state unchanged; the sound setting lives in AlarmsState, not
 * AlarmSettings.
 */
fun onAlertSoundChanged(onInsistent: (Boolean) -> Unit, on: Boolean): Any = onInsistent(on)

/**
 * Composes the private toggle list and returns Unit so the result fits an Any return type; the
 * next two helpers follow the same pattern.
 */
@Composable fun drawBatteryToggles(s: AlarmSettings, onChange: (AlarmSettings) -> Unit, state: AlarmsState, scope: ColumnScope): Any { AlarmsLevels(s, onChange, state); return Unit }

@Composable fun drawLevelSliders(s: AlarmSettings, onChange: (AlarmSettings) -> Unit, state: AlarmsState, scope: ColumnScope): Any { AlarmsLevelsList(s, onChange, state); return Unit }

@Composable fun drawProtectionButtonLabel(state: AlarmsState, scope: RowScope): Any { Text(state.protectionLabel, fontSize = 16.sp); return Unit }

/**
 * Chooses between the two LevelSlider calls with the default bitmask. unit is the fifth parameter,
 * at index 4, so when bit 1 shl 4 = 16 is set, unit is left out and LevelSlider falls back to "%";
 * otherwise the given unit is passed.
 */
@Composable fun recomposeLevelSlider(label: String, value: Int, min: Int, max: Int, unit: String, onValueChange: (Int) -> Unit, changed: Int, default: Int): Any {
    if (default and 16 != 0) LevelSlider(label, value, min, max, onValueChange = onValueChange) else LevelSlider(label, value, min, max, unit, onValueChange)
    return Unit
}

/** The alert sound row. */
fun drawAlertSoundRow(state: AlarmsState, onInsistent: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { AlarmsSound(state, onInsistent) }

/** The Health tab's rows: cycles, status, capacity and heat. */
fun drawChargeRows(state: HealthState, onMetric: (Any?) -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { HealthAlarmsChargeRows(state, onMetric) }

@Composable fun drawCapacityHistory(state: HealthState, scope: ColumnScope): Any { CapacityHistory(state); return Unit }

/**
 * These are the trailing values for the Health rows. A null cyclesText or nowMah shows "--", the
 * same placeholder the headline uses.
 */
@Composable fun drawCyclesText(state: HealthState): Any { Text(state.cyclesText ?: "--", color = ThemeColors.onSV, fontSize = 18.sp); return Unit }

/**
 * Uses the same grouped "%,d" format as the header, without "now", and drops the fraction to whole
 * mAh.
 */
@Composable fun drawNowMah(state: HealthState): Any {
    Text(state.nowMah?.let { "%,d mAh".format(it.toInt()) } ?: "--", color = ThemeColors.onSV, fontSize = 18.sp)
    return Unit
}

@Composable fun drawHotWord(state: HealthState): Any { Text(state.hotWord, color = ThemeColors.onSV, fontSize = 18.sp); return Unit }

@Composable fun drawStatusWord(state: HealthState): Any { Text(state.statusWord, color = ThemeColors.onSV, fontSize = 18.sp); return Unit }

/**
 * The tag's first argument is true only when a cycle count exists, and the label comes from
 * cyclesTag in both cases.
 */
@Composable fun drawCyclesSourceTag(state: HealthState): Any { SourceTag(state.cycles != null, state.cyclesTag); return Unit }

/**
 * The capacity row and the capacity card both report Metric.CAPACITY, so tapping either has the
 * same result.
 */
fun onCapacityRowClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.CAPACITY)
fun onCapacityCardClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.CAPACITY)
fun onCyclesClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.CYCLES)
fun onStatusClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.STATUS)
fun onHeatClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.HEAT)
