/*
 * Draws three Compose screens: the list of paired devices, one device's detail and the pairing
 * flow, plus small helpers that turn a battery snapshot into icons and short text. The screens
 * keep no state of their own apart from the code typed on the join side; everything else comes in
 * as DevicesState, DeviceDetailState or PairState, and user actions leave through the callbacks
 * passed in. On the list, each row's card opens its device by passing the device id to onOpen. On
 * the pairing screen, mode 0 shows the host code card and guide and any other mode shows the join
 * form. The plain functions near the end hold the bodies of the screens' cards, rows and click
 * handlers, each returning Unit or the callback's result as Any.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.core.DeviceSnapshot
import com.solnora.juice.core.Durations
import com.solnora.juice.core.Temp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.solnora.juice.cb
import com.solnora.juice.ui.theme.J
import com.solnora.juice.update.WatchCard
import com.solnora.juice.update.WatchUpdate

/**
 * "My devices": every paired device as a card with its battery readout,
 * then the earbuds card and the add button at the bottom.
 */
@Composable fun DevicesScreen(
    s: DevicesState,
    onSync: () -> Unit,
    onOpen: (String) -> Unit,
    onAdd: () -> Unit,
    bottomPadding: Int = 110,
    earbuds: List<Pair<String, String>> = emptyList(),
) {
    // The whole column scrolls as one, so the cards, the earbuds card and the add button move
    // together with the trailing spacer.
    Column(Modifier.fillMaxWidth().verticalScroll(rememberKeptScroll())) {
        AppBar("My devices", actions = cb(ScreenContentRenderer(0, onSync)))
        Text(s.syncLine, Modifier.padding(start = 24.dp, bottom = 12.dp), color = J.onSV, fontSize = 14.sp)

        // One card per row, in the order of s.rows; with no rows the earbuds card and the add
        // button still show.
        s.rows.forEach { row ->
            JCard(onClick = { onDeviceRowClick(onOpen, row) }) { DeviceRowBody(row, s) }
        }

        // The list is passed on as given, even when empty.
        EarbudsCard(earbuds)

        Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.Center) {
            Button(
                onClick = onAdd,
                modifier = Modifier.height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = J.container, contentColor = J.onContainer),
                content = ComposableSingletonsDeviceScreensKt.lambda_1967233403,
            )
        }
        // Blank space after the add button; the default of 110 leaves 110 dp below it.
        Spacer(Modifier.height(bottomPadding.dp))
    }
}

/** One device's card: kind, name and role, its level, estimate, temperature and sync age. */
@Composable private fun DeviceRowBody(row: DeviceRowState, s: DevicesState) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The device flagged self gets the container tile and onContainer tint; every other device
        // gets the high tile and onSurface tint.
        Box(
            Modifier.size(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(if (row.self) J.container else J.high),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                kindIcon(row.d), null, Modifier.size(28.dp),
                tint = if (row.self) J.onContainer else J.onSurface,
            )
        }
        // Weight 1 gives the name column all width left over, so a long name is cut to one
        // ellipsized line while the percent keeps its size.
        Column(Modifier.weight(1f).padding(start = 16.dp)) {
            Text(row.d.name, fontSize = 18.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            Text(row.role, color = J.onSV, fontSize = 14.sp)
        }
        // The percent readout, red when low and not charging.
        Row(verticalAlignment = Alignment.Bottom) {
            // Red only at 15 or below while not charging: 15% on battery is red, 16% is not, and
            // 10% while charging is not.
            Text(
                "${row.d.pct}",
                color = if (row.d.pct <= 15 && !row.d.charging) J.err else J.onSurface,
                fontSize = 40.sp,
                lineHeight = 44.sp,
            )
            Text("%", Modifier.padding(start = 2.dp, bottom = 6.dp), color = J.onSV, fontSize = 18.sp)
        }
    }
    // The bar repeats the percent text's low rule, so number and bar turn red together; an empty
    // stop indicator and zero gap leave a plain filled bar.
    LinearProgressIndicator(
        progress = cb(ThunkLambda(row, 2)),
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp).height(8.dp),
        color = if (row.d.pct <= 15 && !row.d.charging) J.err else J.primary,
        trackColor = J.track,
        gapSize = 0.dp,
        drawStopIndicator = {},
    )
    Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // While charging the stat shows a bolt in the primary colour; otherwise the bar icon for
        // the level in the muted colour, both with estText's wording.
        MiniStat(
            if (row.d.charging) Sym.BoltFill else batteryBarIcon(row.d.pct),
            estText(row.d),
            if (row.d.charging) J.primary else J.onSV,
        )
        // The temperature stat and its leading gap appear only when tempC is known; 40.0 and above
        // draw in the hot colour, so 39.9 stays muted.
        row.d.tempC?.let { t ->
            Spacer(Modifier.width(18.dp))
            MiniStat(
                Sym.DeviceThermostat,
                Temp.format(t, s.fahrenheit),
                if (t >= 40.0) J.hot else J.onSV,
            )
        }
        // The weighted spacer pushes the last stat to the right edge of the row.
        Spacer(Modifier.weight(1f))
        // The device flagged self reads "Live"; every other device shows row.ago.
        if (row.self) {
            MiniStat(Sym.RadioButtonChecked, "Live", J.onSV)
        } else {
            MiniStat(Sym.Sync, row.ago, J.onSV)
        }
    }
}

/** The battery-bar icon for a level. */
fun batteryBarIcon(pct: Int): ImageVector = when {
    // Checked top down, so the first bound reached wins: 60 gives five bars, 15 gives two, 14
    // gives one, 4 gives none. Anything from 85 up, 100 and over included, is full.
    pct >= 85 -> Sym.BatteryFull
    pct >= 70 -> Sym.Battery6Bar
    pct >= 55 -> Sym.Battery5Bar
    pct >= 40 -> Sym.Battery4Bar
    pct >= 28 -> Sym.Battery3Bar
    pct >= 15 -> Sym.Battery2Bar
    pct >= 5 -> Sym.Battery1Bar
    else -> Sym.Battery0Bar
}

/** Detail screen: headline readout, range toggle and chart, then the list cards. */
@Composable fun DeviceDetailScreen(
    s: DeviceDetailState,
    onBack: () -> Unit,
    onRange: (Int) -> Unit,
    onAlert: (Boolean) -> Unit,
    /** Present only where the device may be forgotten. */
    onForget: (() -> Unit)?,
    onMetric: ((Metric) -> Unit)? = null,
    /** A paired watch gets its update card here; phones pass the default. */
    watchCard: WatchCard = WatchCard.Hidden,
    onWatchAction: (WatchUpdate) -> Unit = {},
) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberKeptScroll())) {
        // Headline battery readout + temperature.
        AppBar(s.d.name, onBack)
        Row(
            Modifier.fillMaxWidth().padding(start = 28.dp, end = 28.dp, bottom = 18.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.Bottom) {
                    Text(
                        "${s.d.pct}",
                        fontSize = 76.sp,
                        fontWeight = FontWeight.Medium,
                        letterSpacing = (-2).sp,
                        lineHeight = 80.sp,
                    )
                    Text("%", Modifier.padding(start = 2.dp, bottom = 12.dp), color = J.onSV, fontSize = 28.sp)
                }
                Text(s.lineState, color = J.onSV, fontSize = 16.sp)
                Text(s.synced, color = J.onSV, fontSize = 14.sp)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Unlike the list card, which skips the stat when tempC is null, this passes tempC
                // straight to Temp.format.
                Text(Temp.format(s.d.tempC, s.fahrenheit), color = J.hot, fontSize = 30.sp)
                Text("battery temp", color = J.onSV, fontSize = 14.sp)
            }
        }

        // The update card needs both a watch and an Available card; the smart cast lets
        // WatchUpdateCard take it as Available. With the Hidden default nothing shows.
        if (s.d.isWatch && watchCard is WatchCard.Available) {
            WatchUpdateCard(watchCard, onWatchAction)
        }

        // The range labels, in order, are given with s.range and onRange.
        Connected(
            listOf("24 hours", "7 days", "30 days"), s.range, onRange,
            Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp),
        )

        JCard(content = cb(DeviceDetailLambda(s, 0)))

        // The Health heading and card appear only when there are health rows; the bottom card
        // shows its one-line Health summary only when there are none.
        if (s.healthRows.isNotEmpty()) {
            Text("Health", Modifier.padding(start = 32.dp, top = 6.dp, bottom = 6.dp), color = J.onSV, fontSize = 15.sp)
            JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(DeviceDetailLambda(s, 1)))
        }

        // The Charges heading and card are left out entirely when there are no charge rows.
        if (s.chargeRows.isNotEmpty()) {
            Text("Charges", Modifier.padding(start = 32.dp, top = 6.dp, bottom = 6.dp), color = J.onSV, fontSize = 15.sp)
            JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(DeviceDetailLambda(s, 2)))
        }

        JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(ScreenContentLambda(s, onMetric, onAlert, 1)))
        // Callers that pass null for onForget get no Forget button.
        if (onForget != null) {
            TextButton(onClick = onForget, modifier = Modifier.padding(start = 16.dp)) { Text("Forget this device") }
        }
        Spacer(Modifier.height(40.dp))
    }
}

/** Two-up toggle: host shows the code + 3-step guide, join enters one. */
@Composable fun PairScreen(
    s: PairState,
    onBack: () -> Unit,
    onMode: (Int) -> Unit,
    onScan: () -> Unit,
    onSubmit: (String) -> Unit,
    onNewCode: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().verticalScroll(rememberKeptScroll())) {
        AppBar("Add a device", onBack)
        Connected(
            listOf("Show code", "Scan a code"), s.mode, onMode,
            Modifier.padding(horizontal = 16.dp).padding(bottom = 14.dp),
            48.dp,
            icons = listOf(Sym.QrCode2, Sym.QrCodeScanner),
        )
        // Mode 0 is the host side; every other value falls to the join form.
        if (s.mode == 0) {
            // Host: the QR, the big code, its countdown, and how to use it.
            JCard { CodeCard(s, onNewCode) }
            Column(Modifier.padding(horizontal = 8.dp)) {
                Step(1, "Install Juice on your other phone or tablet")
                Step(2, "Tap Add a device, then scan this code or type it in")
                Step(3, "Your watch joins on its own through this phone")
            }
        } else {
            // Join: a camera, or the short code.
            val enteredState = remember { mutableStateOf("") }
            // The MutableState itself is kept too, so the click and Done handlers read the text
            // current when they fire. Because it is remembered inside this branch, switching to
            // the host mode drops it and the field starts empty on return.
            val entered by enteredState
            JCard {
                Button(
                    onClick = onScan,
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = J.primary),
                    content = ComposableSingletonsDeviceScreensKt.lambda_1088048555,
                )
                Text(
                    "Or type the 6-character code",
                    Modifier.padding(top = 20.dp, bottom = 8.dp),
                    color = J.onSV,
                    fontSize = 15.sp,
                )
                // Characters capitalization and no autocorrect suit a code of letters and digits;
                // Done on the keyboard is the second way to submit besides the Join button.
                OutlinedTextField(
                    value = entered,
                    onValueChange = cb(NavigationLambda(enteredState, 5)),
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(fontSize = 22.sp, letterSpacing = 3.sp),
                    placeholder = ComposableSingletonsDeviceScreensKt.lambda_971170398,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        autoCorrectEnabled = false,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = cb(WidgetConfigHandler(onSubmit, enteredState))),
                    singleLine = true,
                    shape = RoundedCornerShape(16.dp),
                    colors = OutlinedTextFieldDefaults.colors(cursorColor = J.primary, focusedBorderColor = J.primary),
                )
                // The error stays under the field until the state clears it.
                if (s.error != null) {
                    Text(s.error, Modifier.padding(top = 8.dp), color = J.err, fontSize = 14.sp)
                }
                if (s.joined) {
                    Text(
                        "Joined. Your devices will show up in a moment.",
                        Modifier.padding(top = 8.dp),
                        color = J.primary,
                        fontSize = 14.sp,
                    )
                }
                Row(Modifier.fillMaxWidth().padding(top = 14.dp), horizontalArrangement = Arrangement.End) {
                    // The spinner sits beside the Join button, which stays disabled while busy.
                    if (s.busy) {
                        CircularProgressIndicator(Modifier.size(40.dp), color = J.primary)
                    }
                    // Only letters and digits are counted, but the text is sent as typed:
                    // "ABC-123" counts six and enables the button, and "ABC-123" itself is
                    // submitted; "ABC 12" counts five and keeps it disabled.
                    Button(
                        onClick = { onDeviceStateClick(onSubmit, enteredState) },
                        modifier = Modifier.height(52.dp),
                        enabled = !s.busy && entered.count { it.isLetterOrDigit() } == 6,
                        colors = ButtonDefaults.buttonColors(containerColor = J.primary),
                        content = ComposableSingletonsDeviceScreensKt.lambda_1987951175,
                    )
                }
            }
        }
        // This card follows both modes.
        JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(NavContentLambda(s, 2)))
        Spacer(Modifier.height(40.dp))
    }
}

/** The host's card: the QR, the code, its countdown, and a fresh code once it runs out. */
@Composable private fun CodeCard(s: PairState, onNewCode: () -> Unit) {
Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
    // The 232 dp box keeps the same footprint whether it holds the spinner or the 208 dp QR image,
    // so the code below does not jump when the image arrives.
    Box(Modifier.size(232.dp), contentAlignment = Alignment.Center) {
        if (s.qr != null) {
            Image(s.qr, "QR code", Modifier.size(208.dp))
        } else {
            CircularProgressIndicator(color = J.primary)
        }
    }
    Row(
        Modifier.padding(top = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A gap splits the code into two halves of three.
        (s.code ?: "······").forEachIndexed { index, ch ->
            if (index == 3) {
                // The gap goes in before the fourth character; a code longer than six still gets
                // only this one gap.
                Spacer(Modifier.width(8.dp))
            }
            // Each character, or each placeholder dot while s.code is null, gets its own 40 by 52
            // dp tile.
            Box(
                Modifier.size(40.dp, 52.dp).clip(RoundedCornerShape(12.dp)).background(J.high),
                contentAlignment = Alignment.Center,
            ) {
                Text(ch.toString(), fontSize = 26.sp)
            }
        }
    }
    // The error wins, then the countdown, then the making message: with no error and expiresIn
    // "4:59" it reads "Code expires in 4:59".
    Text(
        s.error ?: s.expiresIn?.let { "Code expires in $it" } ?: "Making a code…",
        Modifier.padding(top = 12.dp),
        color = if (s.error != null) J.err else J.onSV,
        fontSize = 14.sp,
    )
    // The new-code button appears on an error or when the countdown string is exactly "0:00"; the
    // match is plain string equality.
    if (s.expiresIn == "0:00" || s.error != null) {
        TextButton(onClick = onNewCode, content = ComposableSingletonsDeviceScreensKt.lambda_449819876)
    }
}
}

/** Time left on the battery (or to full), short. */
fun estText(d: DeviceSnapshot): String {
    // Charging is checked before the plain level: charging at 100 gives "Full", charging with 90
    // minutes gives "Full in " and the short form of 90, and charging with no positive estimate
    // gives "Charging".
    val estMin = d.estMin
    if (d.charging && d.pct >= 100) return "Full"
    if (d.charging && estMin != null && estMin > 0) return "Full in " + Durations.short_(estMin)
    if (d.charging) return "Charging"
    // Not charging, a full level still reads "Full" before any estimate is considered.
    if (d.pct >= 100) return "Full"
    // An estimate of zero or null falls through to "On battery"; 200 minutes gives "~" +
    // longShort(200) + " left".
    if (estMin != null && estMin > 0) return "~" + longShort(estMin) + " left"
    return "On battery"
}

/** Minutes as "2 d 3 h" from a day up, else the short duration with spaced units. */
fun longShort(min: Int): String {
    // 1440 minutes is one day; 3060 gives 3060 / 1440 = 2 days and 180 / 60 = 3 hours, "2 d 3 h",
    // with leftover minutes dropped.
    if (min >= 1440) {
        return "${min / 1440} d ${min % 1440 / 60} h"
    }
    // A space goes in before every h and m, then any double space this makes where one already
    // stood is collapsed to one.
    return Durations.short_(min).replace("h", " h").replace("m", " m").replace("  ", " ")
}

/** The device-kind glyph, optionally filled. */
fun kindIcon(d: DeviceSnapshot, filled: Boolean = false): ImageVector = when (d.kind) {
    "watch" -> if (filled) Sym.WatchFill else Sym.Watch
    "tablet" -> if (filled) Sym.TabletFill else Sym.Tablet
    else -> if (filled) Sym.SmartphoneFill else Sym.Smartphone
}

/**
 * A small icon and one line of text, both in the same colour, used for the card's stats.
 */
@Composable private fun MiniStat(icon: ImageVector, text: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(17.dp), tint = color)
        Spacer(Modifier.width(5.dp))
        Text(text, color = color, fontSize = 14.5.sp, maxLines = 1)
    }
}

/** One step of the join guide: a numbered medallion + the instruction. */
@Composable private fun Step(n: Int, text: String) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 32 dp box with 16 dp corners is a full circle.
        Box(
            Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).background(J.container),
            contentAlignment = Alignment.Center,
        ) { Text("$n", color = J.onContainer, fontSize = 15.sp) }
        Text(text, Modifier.padding(start = 14.dp), fontSize = 15.5.sp)
    }
}

// Bodies of the device screens' lambdas, which the dispatcher classes also call.

/** The device's chart card: level and temperature over the range, and how far back it goes. */
@Composable fun detailSummarySection(s: DeviceDetailState, scope: ColumnScope): Any {
    // The chart draws at 170 dp in its non-compact form, in the unit the state asks for.
    BatteryChart(s.points, s.from, s.to, height = 170.dp, compact = false, fahrenheit = s.fahrenheit)
    Row(Modifier.padding(top = 12.dp)) {
        Legend(listOf(J.primary to "Battery", J.hot to "Temp", J.container to "Charging"))
    }
    // The note on how far the history goes is shown only when the state has one.
    if (s.historyNote != null) {
        Text(s.historyNote, Modifier.padding(top = 8.dp), color = J.onSV, fontSize = 13.sp)
    }
    // Returns Unit as Any, like every section body here.
    return Unit
}

/** The device's health rows. */
@Composable fun detailStatsSection(s: DeviceDetailState, scope: ColumnScope): Any {
    // A row's tag becomes its bottom line only when tag is not null; otherwise bottom is null.
    s.healthRows.forEach { row ->
        // A health row may name where its value came from.
        val tag: (@Composable () -> Unit)? = row.tag?.let { t -> cb(TextDialogContent(t, 0)) }
        JRow(
            row.title, row.note,
            trailing = cb(RowContentRenderer(row, 0)),
            bottom = tag,
        )
    }
    return Unit
}

/** The device's charges. */
@Composable fun detailActionsSection(s: DeviceDetailState, scope: ColumnScope): Any {
    // Each charge is a plain label and value row, in list order.
    s.chargeRows.forEach { row ->
        JRow(row.label, row.value)
    }
    return Unit
}

/** The health summary and the low alert switch. */
@Composable fun connectionRowsCard(s: DeviceDetailState, onMetric: ((Metric) -> Unit)?, onAlert: (Boolean) -> Unit, scope: ColumnScope): Any {
    // This summary stands in for the Health card when there are no detailed rows, so the two never
    // show together. It is clickable only on the own device and only when onMetric is given.
    if (s.healthLine != null && s.healthRows.isEmpty()) {
        JRow(
            "Health", s.healthLine,
            leading = { Icon(Sym.BatteryFull, null) },
            onClick = if (s.self && onMetric != null) cb(ScreenSectionProvider(onMetric, 0)) else null,
            trailing = cb(RowContentRenderer(s, 1)),
        )
    }
    // The alert row is always present; its switch reports the new value through onAlert.
    JRow(
        "Alert me when it's low", s.alertLine,
        leading = { Icon(Sym.Battery1Bar, null) },
        trailing = { JSwitch(s.alertOn, onAlert) },
    )
    return Unit
}

/** The low alert switch. */
fun deviceDetailContent(s: DeviceDetailState, onAlert: (Any?) -> Unit, composer: Composer, changed: Int): Any =
    composer.render { JSwitch(s.alertOn, onAlert) }

/**
 * Tags beginning with "from" are flagged for SourceTag; the test is case-sensitive.
 */
@Composable fun sourceTagText(t: String): Any { SourceTag(t.startsWith("from"), t); return Unit }

@Composable fun healthRowValueText(row: HealthRow): Any { Text(row.value, color = J.onSV, fontSize = 18.sp); return Unit }

@Composable fun healthPercentText(s: DeviceDetailState): Any {
    // A missing health percent shows as empty text; 87 shows as "87%".
    Text(s.d.healthPct?.let { "$it%" } ?: "", color = J.onSV, fontSize = 18.sp)
    return Unit
}

/** The own device's health row opens the capacity detail. */
fun onDeviceClick(onMetric: (Metric) -> Unit): Any = onMetric(Metric.CAPACITY)

/**
 * The level as a fraction for the progress bar: 42 gives 0.42. It is not clamped, so 120 would
 * give 1.2.
 */
fun batteryFraction(row: DeviceRowState): Float = row.d.pct / 100f

/** The Devices app bar's "Sync now". */
@Composable fun headerAddAction(onSync: () -> Unit, scope: RowScope): Any { IconBtn(Sym.Sync, "Sync now", onSync); return Unit }

/** One device's card. */
fun deviceRowCard(row: DeviceRowState, s: DevicesState, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { DeviceRowBody(row, s) }

/**
 * Opens the device by its id and returns whatever onOpen returns.
 */
fun onDeviceRowClick(onOpen: (String) -> Any?, row: DeviceRowState): Any? = onOpen(row.d.id)

@Composable fun devicesScreenEntry(
    s: DevicesState, onSync: () -> Unit, onOpen: (String) -> Unit, onAdd: () -> Unit,
    bottomPadding: Int, earbuds: List<Pair<String, String>>, changed: Int, default: Int,
): Any {
    // Bit 16 of default swaps in 110 for bottomPadding and bit 32 swaps in an empty earbuds list;
    // default 48 takes both defaults, 0 takes neither.
    DevicesScreen(
        s, onSync, onOpen, onAdd,
        if (default and 16 != 0) 110 else bottomPadding,
        if (default and 32 != 0) emptyList() else earbuds,
    )
    return Unit
}

/** The pairing code card: the QR, the code, its countdown and "New code". */
fun syncAppBarAction(s: PairState, onNewCode: () -> Unit, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render { CodeCard(s, onNewCode) }

/**
 * A fixed "Synced privately" row whose note comes from the state.
 */
@Composable fun syncedPrivatelyNote(s: PairState, scope: ColumnScope): Any {
    JRow("Synced privately", s.syncNote, leading = { Icon(Sym.Sync, null) })
    return Unit
}

/** A typed code, upper case and at most 8 characters. */
fun onPairCodeChanged(entered: MutableState<String>, text: String): Any { entered.value = text.uppercase().take(8); return Unit }

/**
 * Sends the field's text as it stands when Done is pressed.
 */
fun submitOnKeyboardDone(onSubmit: (String) -> Unit, entered: MutableState<String>, scope: KeyboardActionScope): Any = onSubmit(entered.value)

/** The Join button sends the typed code. */
fun onDeviceStateClick(onSubmit: (String) -> Any?, entered: MutableState<String>): Any? = onSubmit(entered.value)

/**
 * Forwards straight to Step with the same number and text.
 */
@Composable fun deviceLabelRow(n: Int, text: String, changed: Int): Any { Step(n, text); return Unit }
