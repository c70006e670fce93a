/*
 * Draws the Now tab: a large battery ring with the charge level and plug state, the estimate line,
 * a live card of temperature, thermal status and current, power and voltage readings, and the
 * battery health card. NowScreen reads everything from NowState and formats its numbers itself
 * with Locale.US. The ring, the estimate and each live reading report a Metric through the small
 * onXxxClick functions, which all forward to the one onMetric callback. The health card calls
 * onHealth instead. The public render functions wrap private composables and return Unit typed as
 * Any, and renderNowScreen swaps in defaults chosen by its bitmask.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularWavyProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.core.Temp
import com.solnora.juice.ui.theme.ThemeColors
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The Now hub: an AppBar with notifications (alarms) and settings actions, the battery ring with the level and
 * charge state, a text estimate line, a live temperature and telemetry card, and the Battery-health card.
 *
 * Live current/power/voltage update at the [NowState.openSec] cadence.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
internal fun NowScreen(
    s: NowState,
    /** Alarms hub (notifications icon). */
    onAlarms: () -> Unit,
    /** Settings hub (settings icon). */
    onSettings: () -> Unit,
    /** Battery health card tap. */
    onHealth: () -> Unit,
    /** Height of the trailing spacer, in dp. */
    bottomPad: Int = 110,
    /** Tapping a battery stat opens its detail for the given [Metric]. */
    onMetric: (Metric) -> Unit = {},
) {
    val scroll = rememberKeptScroll()

    Column(Modifier.fillMaxWidth().verticalScroll(scroll)) {
        // A large app bar with two actions, Alarms and then Settings.
        AppBar(
            title = "Juice",
            large = true,
            actions = { IconBtn(Sym.notifications, "Alarms", onAlarms)
                IconBtn(Sym.settings,      "Settings", onSettings) },
        )

        // Three layers share one centred box: the circular tap target, the ring drawn over it, and
        // the level text on top.
        Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
            // Circular tap target over the ring: tapping the battery level drills into the BATTERY detail.
            Box(
                Modifier.size(264.dp)
                    .clip(CircleShape)
                    .clickable(onClickLabel = "Battery level details") { onBatteryMetricClick(onMetric) }
                    .testTag("now-battery"),
            )
            // 8dp is converted to pixels with the current screen density. The same round-capped
            // Stroke draws both the progress arc and the track.
            val stroke = Stroke(width = with(LocalDensity.current) { 8.dp.toPx() }, cap = StrokeCap.Round)
            // progress is a lambda, so the fraction is read when drawing; a pct of 73 gives 0.73.
            // waveSpeed 0dp keeps the wave from moving.
            CircularWavyProgressIndicator(
                progress = { pctToFraction(s) },
                modifier = Modifier.size(264.dp),
                color = ThemeColors.primary,
                trackColor = ThemeColors.container.copy(alpha = 0.75f),
                stroke = stroke,
                trackStroke = stroke,
                gapSize = 10.dp,
                amplitude = { 1f },
                wavelength = 36.dp,
                waveSpeed = 0.dp,
            )
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // pct + "%"
                Row(verticalAlignment = Alignment.Bottom) {
                    // The level number is 88sp with tightened letter spacing, and a smaller % is
                    // aligned to its bottom.
                    Text(
                        text = s.pct.toString(),
                        fontSize = 88.sp,
                        letterSpacing = (-2).sp,
                        lineHeight = 88.sp,
                    )
                    Text(
                        "%",
                        modifier = Modifier.padding(start = 2.dp, bottom = 12.dp),
                        color = ThemeColors.onSV,
                        fontSize = 32.sp,
                    )
                }
                // Capped at 216dp, narrower than the 264dp ring, so a long state text wraps within
                // the ring.
                Row(
                    Modifier.widthIn(max = 216.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Bolt shown while plugged in.
                    if (s.plugged) {
                        Icon(
                            imageVector = Sym.boltFill,
                            contentDescription = null,              // decorative
                            modifier = Modifier.size(20.dp),
                            tint = ThemeColors.primary,
                        )
                    }
                    // The state text turns primary while plugged, matching the bolt.
                    Text(
                        text = s.stateText,
                        modifier = Modifier.testTag("now-state"),
                        color = if (s.plugged) ThemeColors.primary else ThemeColors.onSV,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    )
                }
                // Live wattage while plugged in; hidden below 0.5 W.
                val watts = s.watts
                // roundToInt goes to the nearest watt: 18.4 gives 18 W and 0.5 gives 1 W. A null
                // or negative reading, or any reading while unplugged, shows nothing.
                if (s.plugged && watts != null && watts >= 0.5) {
                    Text(
                        text = "${watts.roundToInt()} W",
                        modifier = Modifier.padding(top = 2.dp).testTag("now-watts"),
                        color = ThemeColors.onSV,
                        fontSize = 13.sp,
                    )
                }
            }
        }
        // Charge/discharge estimate line; tapping it opens the ESTIMATE detail.
        Text(
            text = s.estimateLine,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 10.dp, end = 24.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickable(onClickLabel = "Estimate details") { onEstimateMetricClick(onMetric) }
                .padding(vertical = 8.dp)
                .testTag("now-estimate"),
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
        )
        // Optional "since" line; when absent, a spacer of the same bottom gap keeps the layout.
        val sinceLine = s.sinceLine
        if (sinceLine != null) {
            Text(
                text = sinceLine,
                modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 4.dp, end = 24.dp, bottom = 18.dp),
                color = ThemeColors.onSV,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        } else {
            Spacer(Modifier.height(18.dp))
        }

        // Live readings: temperature with trend and sparkline, thermal chips, and the current/power/voltage grid.
        JCard {
            // LIVE sits on the left, and the weighted spacer pushes the refresh note to the right
            // edge.
            Row(verticalAlignment = Alignment.CenterVertically) {
                LiveDot("LIVE")
                Spacer(Modifier.weight(1f))
                // An openSec of 2 reads "Updates every 2 s".
                Text(
                    text = "Updates every ${s.openSec} s",
                    color = ThemeColors.onSV,
                    fontSize = 12.5.sp,
                )
            }
            // Temperature header taps to the TEMP detail.
            Row(
                Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(onClickLabel = "Temperature details") { onTempCardClick(onMetric) }
                    .testTag("now-temp"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Battery temperature", color = ThemeColors.onSV, fontSize = 15.sp)
                // trendText's wording is lowercased after a middle dot, so FALLING shows "·
                // cooling down". Only a rising trend is tinted hot.
                Text(
                    text = " · " + trendText(s.trend).lowercase(),
                    color = if (s.trend == Temp.Trend.RISING) ThemeColors.hot else ThemeColors.onSV,
                    fontSize = 15.sp,
                )
            }
            // Temperature reading + sparkline, also tapping to the TEMP detail.
            Row(
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(onClickLabel = "Temperature details") { onTempValueClick(onMetric) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The hot tint compares tempC itself with 40, so it applies the same whether °C or
                // °F is shown. A missing reading counts as 0.0 and keeps the normal colour.
                Row(verticalAlignment = Alignment.Bottom) {
                    // Hot tint at 40 °C and above.
                    Text(
                        text = s.tempC?.let {
                            // One decimal with Locale.US, so the separator is a dot whatever the
                            // device locale. Temp.value gets the same fahrenheit flag that picks
                            // the unit label beside it. A null tempC shows --.
                            String.format(Locale.US, "%.1f", Temp.value(it.toDouble(), s.fahrenheit))
                        } ?: "--",
                        color = if ((s.tempC?.toDouble() ?: 0.0) >= 40.0) ThemeColors.hot
                        else ThemeColors.onSurface,
                        fontSize = 52.sp,
                        lineHeight = 58.sp,
                    )
                    Text(
                        text = if (s.fahrenheit) "°F" else "°C",
                        modifier = Modifier.padding(start = 2.dp, bottom = 9.dp),
                        color = ThemeColors.onSV,
                        fontSize = 22.sp,
                    )
                }
                Spacer(Modifier.width(16.dp))
                // The sparkline takes the width left after the reading and is 56dp tall, drawn in
                // the hot colour.
                Sparkline(
                    values = s.tempSeries,
                    color  = ThemeColors.hot,
                    modifier = Modifier.weight(1f).height(56.dp),
                )
            }
            Row(
                Modifier.padding(top = 12.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // thermalOk picks both icon and tone: a green check when true, a hot warning when
                // false. The throttle chip gets a speed icon and JChip's default tone.
                JChip(s.thermalLine, if (s.thermalOk) Sym.checkCircle else Sym.warning,
                    if (s.thermalOk) ChipTone.Green else ChipTone.Hot)
                JChip(s.throttleText, Sym.speed)
            }
            // Divider above the stat grid.
            Box(
                Modifier
                    .padding(top = 16.dp, bottom = 14.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ThemeColors.low, RectangleShape),
            )

            // IntrinsicSize.Min gives the row the height of its tallest cell, which gives each
            // VLine a height to fill.
            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
                // Current becomes a whole mA count, so 1500.7 becomes 1500. It gets a plus sign
                // only when positive and US thousands grouping: 1500 gives +1,500, -820 gives -820
                // and 0 gives 0. Null gives --.
                val current = s.ma?.let {
                    val ma = it.toInt()
                    (if (ma > 0) "+" else "") + String.format(Locale.US, "%,d", ma)
                } ?: "--"
                // Each stat taps to its own detail.
                Stat("Current", current, "mA", Modifier
                    .weight(1.2f)
                    .clickable(onClickLabel = "Current details") { onCurrentMetricClick(onMetric) }
                    .testTag("now-current"))
                VLine()
                // Power drops the sign and keeps one decimal, so -3.27 reads 3.3. The wattage line
                // under the ring reads the same s.watts.
                val power = s.watts?.let { String.format(Locale.US, "%.1f", abs(it.toDouble())) } ?: "--"
                // clickable comes before the 16dp start padding, so the gap beside the divider is
                // part of the touch area. Weights of 1.2, 1 and 1 make Current the widest cell.
                Stat("Power", power, "W", Modifier
                    .weight(1f)
                    .clickable(onClickLabel = "Power details") { onPowerMetricClick(onMetric) }
                    .padding(start = 16.dp)
                    .testTag("now-power"))
                VLine()
                // Two decimals, so 4.1234 V reads 4.12.
                val voltage = s.volts?.let { String.format(Locale.US, "%.2f", it.toDouble()) } ?: "--"
                Stat("Voltage", voltage, "V", Modifier
                    .weight(1f)
                    .clickable(onClickLabel = "Voltage details") { onVoltageMetricClick(onMetric) }
                    .padding(start = 16.dp)
                    .testTag("now-voltage"))
            }
        }

        // Battery health card; tapping it calls onHealth.
        JCard(contentPadding = PaddingValues(0.dp), onClick = onHealth) { renderHealthCard(s, this) }

        Spacer(Modifier.height(bottomPad.dp))
    }
}

/** The health card's row: the health line, and the health percent at the end. */
@Composable
fun renderHealthCard(s: NowState, scope: ColumnScope): Any {
    // A null healthLine shows "Learning from your charges". The percent goes in the trailing slot,
    // and the leading slot is a primary check icon.
    JRow(
        "Battery health",
        s.healthLine ?: "Learning from your charges",
        { Icon(Sym.checkCircle, contentDescription = null, tint = ThemeColors.primary) },
        trailing = { renderHealthPercent(s) },
    )
    return Unit
}

/** The health percent, blank until known. */
@Composable
fun renderHealthPercent(s: NowState): Any {
    val hp = s.healthPct
    // toInt truncates, so 91.8 shows 91%. While healthPct is null the text is empty.
    Text(
        text = if (hp == null) "" else "${hp.toInt()}%",
        color = ThemeColors.primary,
        fontSize = 30.sp,
    )
    return Unit
}

/** The Now tab, as recomposed on its own (the default mask picks the defaults). */
@Composable
fun renderNowScreen(
    s: NowState, onAlarms: () -> Unit, onSettings: () -> Unit, onHealth: () -> Unit,
    bottomPad: Int, onMetric: (Metric) -> Unit, changed: Int, default: Int,
): Any {
    // Bit 16 of default swaps bottomPad for 110, and bit 32 swaps onMetric for a no-op, whatever
    // was passed. A default of 48 applies both; 16 applies only the padding.
    NowScreen(s, onAlarms, onSettings, onHealth, if ((default and 16) != 0) 110 else bottomPad, if ((default and 32) != 0) ({}) else onMetric)
    return Unit
}

/** The level as the ring's 0..1 progress. */
fun pctToFraction(s: NowState): Float = s.pct / 100f

// Each stat's tap opens the detail of its metric.
fun onBatteryMetricClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.BATTERY)
fun onEstimateMetricClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.ESTIMATE)
/**
 * The temperature header and the reading below it both open TEMP.
 */
fun onTempCardClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.TEMP)
fun onTempValueClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.TEMP)
fun onCurrentMetricClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.CURRENT)
fun onPowerMetricClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.POWER)
fun onVoltageMetricClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.VOLTAGE)

/** A label above a value with its unit. */
@Composable
private fun Stat(label: String, value: String, unit: String, modifier: Modifier) {
    // value is held to one line. The unit is smaller, bottom-aligned and 2dp after it.
    Column(modifier) {
        Text(label, color = ThemeColors.onSV, fontSize = 14.sp)
        Row(verticalAlignment = Alignment.Bottom) {
            Text(value, fontSize = 24.sp, lineHeight = 30.sp, maxLines = 1)
            Text(
                unit,
                modifier = Modifier.padding(start = 2.dp, bottom = 3.dp),
                color = ThemeColors.onSV,
                fontSize = 13.sp,
            )
        }
    }
}

/** Hairline divider between stat cells. */
@Composable
private fun VLine() {
    // fillMaxHeight only has a height to fill because the stat row sets IntrinsicSize.Min.
    Box(Modifier.width(1.dp).fillMaxHeight().background(ThemeColors.low, RectangleShape))
}

/** The divider, as recomposed on its own. */
@Composable
fun renderVLine(changed: Int): Any {
    VLine()
    return Unit
}

/**
 * An exhaustive when with no else, so a new Temp.Trend value won't compile until it gets a label
 * here. The Now screen shows these lowercased.
 */
fun trendText(t: Temp.Trend): String = when (t) {
    Temp.Trend.RISING -> "Rising"
    Temp.Trend.FALLING -> "Cooling down"
    Temp.Trend.STEADY -> "Steady"
}

/**
 * Public form of the private avatar below, returning its Unit as Any.
 */
@Composable
fun ecgHeartAvatar(): Any = EcgHeartAvatar()

@Composable
private fun EcgHeartAvatar() {
    // The filled ECG heart on container colours.
    Avatar(symbol = Sym.ecgHeartFill, bg = ThemeColors.container, fg = ThemeColors.onContainer)
}
