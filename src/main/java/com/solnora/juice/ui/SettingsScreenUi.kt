/*
 * Builds the Settings screen as a scrolling column of cards that reads everything from a
 * SettingsState and sends every change to a SettingsActions. SettingsScreen holds five Boolean
 * MutableStates, one for each dialog. The rows and buttons set these flags, and each AlertDialog
 * is composed only while its flag is true. The speed, capacity and name dialogs each keep a draft
 * in their own remembered state, and it reaches SettingsActions only when the confirm button is
 * pressed; dismissing drops the draft. The helpers that take a Composer draw their part through
 * composer.render, and the small helpers take a flag or a draft and change it.
 */
@file:JvmName("SettingsScreenKt")

package com.solnora.juice.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.solnora.juice.cb
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import com.solnora.juice.ui.`ComposableSingletons$SettingsScreenKt` as Icons

// The Settings screen and its dialogs. The functions taking a Composer, and the small ones taking a
// state, are the bodies the compiled lambda classes (SettingsContentRenderer, SettingsRowContent,
// StateActionLambda, ...) call; the screen builds those classes as its slots and callbacks.

/** Update intervals offered, in seconds, while Juice is open and in the background. */
private val OPEN_SECS = listOf(1, 2, 5)
private val BG_SECS = listOf(30, 60, 300)

/**
 * Every dialog's flag is remembered for the life of the screen. The state inside each dialog is
 * remembered inside its if block, so it is forgotten when the dialog closes and built again the
 * next time it opens.
 */
@Composable
internal fun SettingsScreen(s: SettingsState, a: SettingsActions, updates: @Composable ColumnScope.() -> Unit = {}) {
    val speed = remember { initialDialog() }
    val design = remember { initialDialog() }
    val rename = remember { initialDialog() }
    val leave = remember { initialDialog() }
    val notice = remember { initialDialog() }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        AppBar("Settings", a.back, actions = { renderAppBarActions(a.diagnostics, a.insights, this, currentComposer, 0) })
        // The pairs give each card its kind and the dialog flag that card may open. Their order
        // also sets what follows each card: the Samsung hint comes after kind 0 and the leave card
        // after kind 1.
        for ((kind, extra) in listOf(0 to speed, 1 to rename, 2 to design)) {
            JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(SettingsContentRenderer(a, s, extra, kind)))
            // Shown only under the first card, and only when the state asks for the Samsung hint;
            // it opens the notice dialog.
            if (kind == 0 && s.nowBarSamsungHint) TextButton({ notice.value = true }, Modifier.padding(horizontal = 16.dp)) { Text("Not showing on a Samsung?") }
            // The leave card is shown only while sync is on, so the leave dialog cannot be reached
            // otherwise.
            if (kind == 1 && s.sync) JCard(contentPadding = PaddingValues(vertical = 6.dp), content = cb(NavContentLambda(leave, 12)))
        }
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) { permissionsSection(s, a, this, currentComposer, 0) }
        JCard(contentPadding = PaddingValues(vertical = 6.dp)) { updates() }
        Text("Juice ${s.version}", Modifier.padding(horizontal = 32.dp), color = com.solnora.juice.ui.theme.ThemeColors.onSV)
        Spacer(Modifier.height(32.dp))
    }
    // Both drafts are seeded from the saved intervals each time the dialog opens. Picks made
    // before a Cancel are not carried into the next opening.
    if (speed.value) {
        val open = remember { mutableIntStateOf(s.openSec) }
        val bg = remember { mutableIntStateOf(s.bgSec) }
        AlertDialog(
            onDismissRequest = cb(StateActionLambda(speed, 6)),
            title = Icons.updateSpeedTitle,
            text = { settingsStatesContent(open, bg, currentComposer, 0) },
            confirmButton = { TextButton({ applySpeed(a, open, bg, speed) }, content = Icons.updateSpeedSaveLabel) },
            dismissButton = { TextButton(cb(StateActionLambda(speed, 6)), content = Icons.updateSpeedCancelLabel) },
        )
    }
    if (design.value) {
        // The field starts with the saved capacity as digits, or empty when none is set; for
        // example, 4500 gives "4500" and null gives "".
        val text = remember { mutableStateOf(s.designMah?.toString().orEmpty()) }
        val help = remember { initialDialog() }
        AlertDialog(
            onDismissRequest = cb(StateActionLambda(design, 11)),
            title = Icons.designCapacityTitle,
            text = {
                Column {
                    // Each keystroke goes through NavigationLambda with the draft text before the
                    // field shows it.
                    OutlinedTextField(text.value, cb(NavigationLambda(text, 7)), suffix = Icons.mahSuffix, singleLine = true)
                    Slot(SettingsIndexLambda(text, 3))
                    Slot(SettingsIndexLambda(help, 2))
                }
            },
            confirmButton = cb(SettingsLambda(a, text, design, 0)),
            dismissButton = { TextButton(cb(StateActionLambda(design, 7)), content = Icons.designCapacityCancelLabel) },
        )
    }
    if (rename.value) {
        val text = remember { mutableStateOf("") }
        // Runs once when the dialog enters composition and copies the current device name into the
        // draft. Later recompositions do not overwrite what the user has typed.
        remember { onSettingsStateChange(s, text) }
        AlertDialog(
            onDismissRequest = cb(StateActionLambda(rename, 12)),
            title = Icons.deviceNameLabel,
            text = cb(SettingsIndexLambda(text, 5)),
            confirmButton = cb(SettingsLambda(a, text, rename, 1)),
            dismissButton = { TextButton(cb(StateActionLambda(rename, 12)), content = Icons.updateSpeedCancelLabel) },
        )
    }
    // The confirm button calls onSettingsAction, which leaves the group and then clears this flag.
    if (leave.value) AlertDialog(
        onDismissRequest = cb(StateActionLambda(leave, 9)),
        title = Icons.leaveGroupTitle,
        text = cb(SettingsIndexLambda(leave, 6)),
        confirmButton = { settingsActionsContent(a, leave, currentComposer, 0) },
        dismissButton = { TextButton(cb(StateActionLambda(leave, 9)), content = Icons.leaveCancelLabel) },
    )
    // "Open settings" hands off to SettingsActions and closes the notice in the same tap.
    if (notice.value) AlertDialog(
        onDismissRequest = cb(StateActionLambda(notice, 99)),
        text = cb(SettingsIndexLambda(notice, 4)),
        confirmButton = { TextButton({ a.nowBarSamsung(); notice.value = false }) { Text("Open settings") } },
        dismissButton = { TextButton(cb(StateActionLambda(notice, 99)), content = Icons.doneButtonLabel) },
    )
}

/** A dialog closed and no value typed yet: every dialog here starts hidden. */
internal fun initialDialog(): MutableState<Boolean> = mutableStateOf(false)

// ─── Sections ──────────────────────────────────────────────────────────────────

/** Temperature unit, live notification, the Now bar, pills and update speed; [speed] opens its dialog. */
internal fun fahrenheitSection(a: SettingsActions, s: SettingsState, speed: MutableState<Boolean>, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        // The segment index follows the °F/°C list order: °F is 0 and °C is 1.
        JRow("Temperature", leading = Icons.boltIcon, trailing = {
            Connected(listOf("°F", "°C"), if (s.fahrenheit) 0 else 1, cb(ValueChangeLambda(a, 3)), Modifier.width(140.dp))
        })
        JRow("Live notification", "Battery level and speed in the status bar", Icons.notificationsIcon, cb(SettingsActionHandler(a, s)), cb(SettingsRowContent(3, a, s)))
        // An empty Now bar line is passed as null, not as an empty string.
        JRow("Now bar", s.nowBarLine.ifEmpty { null }, Icons.notificationsActiveIcon, cb(SettingsActionHandler(0, a, s)), cb(SettingsRowContent(0, a, s)))
        // The Allow button appears only while the Now bar is blocked and calls the allow action
        // directly.
        if (s.nowBarBlocked) TextButton(a.nowBarAllow, Modifier.padding(start = 56.dp)) { Text("Allow") }
        JRow("Other devices in the pill", null, Icons.watchIcon, cb(SettingsActionHandler(2, a, s)), cb(SettingsRowContent(1, a, s)))
        JRow("Ring icons", null, Icons.batteryProfileRowIcon, cb(SettingsActionHandler(3, a, s)), cb(SettingsRowContent(2, a, s)))
        // The subtitle comes from the saved intervals; for example, openSec 2 and bgSec 60 read
        // "Every 2 s while open, 60 s in the background".
        JRow("Update speed", "Every ${s.openSec} s while open, ${s.bgSec} s in the background", Icons.timerIcon, cb(StateActionLambda(speed, 5)), Icons.timerChevron)
    }

/** Sync, devices, the watch and this device's name; [rename] opens the name dialog. */
internal fun syncSection(a: SettingsActions, s: SettingsState, rename: MutableState<Boolean>, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        // Tapping the row sends the opposite of the current sync value.
        JRow("Sync with my devices", s.syncLine, cb(RowContentRenderer(s, 8)), { a.sync(!s.sync) }, cb(SettingsRowContent(4, a, s)))
        JRow("My devices", null, Icons.widgetsIcon, a.openDevices, Icons.notificationsActiveChevron)
        JRow("Watch", s.watchLine, Icons.watchRowIcon, a.openWatch, Icons.watchRowChevron)
        JRow("Device name", s.deviceName, Icons.editIcon, cb(StateActionLambda(rename, 13)), Icons.infoChevron)
    }

/** Design capacity, widgets, export, import and diagnostics; [design] opens the capacity dialog. */
internal fun advancedSection(a: SettingsActions, s: SettingsState, design: MutableState<Boolean>, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        // For example, 4500 reported by Android reads "4500 mAh (from Android)", a value the user
        // set reads "4500 mAh", and null reads "Unknown · tap to set".
        val mah = s.designMah?.let { "$it mAh" + if (s.designFromAndroid) " (from Android)" else "" } ?: "Unknown · tap to set"
        JRow("Design capacity", mah, Icons.batteryProfileIcon, { design.value = true }, Icons.batteryProfileRowChevron)
        JRow("Home screen widgets", null, Icons.widgetsRowIcon, a.widgets, Icons.widgetsRowChevron)
        JRow("Export history", "As a CSV file", Icons.downloadIcon, a.export, Icons.downloadChevron)
        JRow("Import history", "From an exported CSV file", Icons.downloadIcon, a.import, Icons.downloadChevron)
        JRow("Battery diagnostics", "Everything Android reports about the battery", Icons.infoIcon, a.diagnostics, Icons.insightsChevron)
        Column(content = cb(NavContentLambda(a, 11)))
    }

/**
 * A single row that runs the insights action.
 */
internal fun batteryInsightsRow(a: SettingsActions, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    JRow("Battery insights", "Drain alerts, reports, earbuds and Exact mode", Icons.insightsIcon, a.insights, Icons.insightsChevron)
}

/** Notifications, usage access and background running, each opening its grant when off. */
internal fun permissionsSection(s: SettingsState, a: SettingsActions, scope: ColumnScope, composer: Composer, changed: Int): Any =
    composer.render {
        // Each permission row shows a check icon and "Allowed" when granted. Otherwise it shows a
        // warning icon, and takeIf leaves the grant action as the row's only tap handler; granted
        // rows get null, so they have none.
        for ((title, ok, open) in listOf(
            Triple("Notifications", s.notifOk, a.notifPerm),
            Triple("Usage access", s.usageOk, a.usagePerm),
            Triple("Run in the background", s.backgroundOk, a.backgroundPerm),
        )) JRow(title, if (ok) "Allowed" else "Off · tap to allow", cb(RowContentRenderer(if (ok) Sym.check else Sym.warning, 7)), open.takeIf { !ok })
    }

internal fun permIcon(icon: ImageVector, composer: Composer, changed: Int): Any = composer.render { PlainIcon(icon) }

/**
 * The avatar symbol follows the sync setting: Sync when it is on and devices when it is off.
 */
internal fun syncAvatar(s: SettingsState, composer: Composer, changed: Int): Any = composer.render { Avatar(if (s.sync) Sym.Sync else Sym.devices) }

internal fun replayPlainIcon(icon: ImageVector, flags: Int, composer: Composer, changed: Int): Any = composer.render { PlainIcon(icon) }

/** The app bar's diagnostics and insights buttons. */
internal fun renderAppBarActions(onDiagnostics: () -> Unit, onInsights: () -> Unit, scope: RowScope, composer: Composer, changed: Int): Any =
    composer.render {
        // The diagnostics and insights actions are also reachable from rows lower on the screen.
        IconBtn(Sym.info, "Battery diagnostics", onDiagnostics)
        IconBtn(Sym2.insights, "Battery insights", onInsights)
    }

// ─── Switches and their taps ───────────────────────────────────────────────────

internal fun liveNotifSwitch(s: SettingsState, a: SettingsActions, composer: Composer, changed: Int): Any = composer.render { JSwitch(s.liveNotif, a.liveNotif) }

/**
 * The switch shows on only when both the Now bar and the live notification are on. A stored Now
 * bar setting therefore reads as off while the live notification is off.
 */
internal fun nowBarSwitch(s: SettingsState, a: SettingsActions, composer: Composer, changed: Int): Any =
    composer.render { JSwitch(s.nowBar && s.liveNotif) { setNowBarFromToggle(s, a, it) } }

internal fun pillOthersSwitch(s: SettingsState, a: SettingsActions, composer: Composer, changed: Int): Any = composer.render { JSwitch(s.pillOthers, a.pillOthers) }

internal fun pillRingsSwitch(s: SettingsState, a: SettingsActions, composer: Composer, changed: Int): Any = composer.render { JSwitch(s.pillRings, a.pillRings) }

internal fun syncSwitchRow(s: SettingsState, a: SettingsActions, composer: Composer, changed: Int): Any = composer.render { JSwitch(s.sync, a.sync) }

/** The Now bar rides on the live notification, so turning it on turns that on too. */
internal fun setNowBarFromToggle(s: SettingsState, a: SettingsActions, on: Boolean) {
    if (on && !s.liveNotif) a.liveNotif(true)
    a.nowBar(on)
}

/**
 * Flips what the switch shows, not the stored flag. For example, nowBar true with liveNotif false
 * shows off, so a tap sends true, which turns on the live notification and then the Now bar.
 */
internal fun setNowBarIfLive(a: SettingsActions, s: SettingsState): Any = setNowBarFromToggle(s, a, !(s.nowBar && s.liveNotif))

internal fun toggleLiveNotif(a: SettingsActions, s: SettingsState): Any = a.liveNotif(!s.liveNotif)

/**
 * Sends the opposite of the current pillOthers value.
 */
internal fun setPillOthers(a: SettingsActions, s: SettingsState): Any = a.pillOthers(!s.pillOthers)

/**
 * Sends the opposite of the current pillRings value.
 */
internal fun togglePillOthers(a: SettingsActions, s: SettingsState): Any = a.pillRings(!s.pillRings)

/** °F is the first choice, °C the second. */
internal fun setFahrenheit(a: SettingsActions, index: Int): Any = a.fahrenheit(index == 0)

// ─── Update speed dialog ───────────────────────────────────────────────────────

/** The two interval choices of the update speed dialog. */
internal fun settingsStatesContent(open: MutableIntState, bg: MutableIntState, composer: Composer, changed: Int): Any = composer.render {
    Column {
        // Each SpeedChoice is taken apart in declaration order: title, secs, state, kind.
        for ((title, secs, state, kind) in listOf(
            SpeedChoice("While Juice is open", OPEN_SECS, open, 1),
            SpeedChoice("In the background", BG_SECS, bg, 2),
        )) {
            Text(title, Modifier.padding(top = 8.dp, bottom = 6.dp))
            // The handler gets this choice's kind and draft state. The segment tap passes it a
            // number of seconds, not an index.
            val pick = cb<(Any?) -> Any?>(SettingsValueHandler(kind, state))
            // Labels under 60 s stay in seconds and the rest become whole minutes: 30 is "30 s",
            // 60 is "1 min" and 300 is "5 min". When the draft is not in the list, indexOf gives
            // -1 as the selection.
            Connected(secs.map { if (it < 60) "$it s" else "${it / 60} min" }, secs.indexOf(state.intValue), { pick(secs[it]) })
        }
    }
}

/**
 * Lets both interval rows be built from one loop body.
 */
private data class SpeedChoice(val title: String, val secs: List<Int>, val state: MutableIntState, val kind: Int)

/**
 * Changes only the draft; nothing is sent until Save.
 */
internal fun pickOpenSecs(secs: Int, open: MutableIntState): Any { open.intValue = secs; return Unit }

internal fun pickBackgroundSecs(secs: Int, bg: MutableIntState): Any { bg.intValue = secs; return Unit }

/** Keeps the measured width of a laid-out row. */
internal fun keepRowWidth(width: MutableIntState, coordinates: LayoutCoordinates): Any {
    width.intValue = coordinates.size.width
    return Unit
}

/**
 * Sends both intervals in one call, then closes the dialog. Cancel skips this call, so
 * SettingsActions never sees the picks.
 */
internal fun applySpeed(a: SettingsActions, open: MutableIntState, bg: MutableIntState, dialog: MutableState<Boolean>): Any {
    a.speed(open.intValue, bg.intValue)
    dialog.value = false
    return Unit
}

internal fun showSpeedPicker(dialog: MutableState<Boolean>): Any { dialog.value = true; return Unit }

internal fun hideSpeedDialog(dialog: MutableState<Boolean>): Any { dialog.value = false; return Unit }

// ─── Design capacity dialog ────────────────────────────────────────────────────

/** Keeps only digits, at most six. */
internal fun filterDigitsInput(text: MutableState<String>, typed: String): Any { text.value = typed.filter { it.isDigit() }.take(6); return Unit }

internal fun designHintText(text: MutableState<String>, composer: Composer, changed: Int): Any = composer.render {
    // The hint depends on whether the draft is empty, since an empty draft clears the capacity on
    // save.
    BodyText(if (text.value.isEmpty()) "Empty: Juice uses what Android reports." else "From the box or the maker's site.", Modifier.padding(top = 8.dp))
}

internal fun designCapacityHelp(help: MutableState<Boolean>, composer: Composer, changed: Int): Any = composer.render {
    // The first tap shows the explanation, and "Got it" passes the help flag to StateActionLambda.
    if (!help.value) TextButton({ help.value = true }) { Text("What's this?") }
    else {
        BodyText("The capacity the battery had when new. Juice compares what it measures against it to work out the battery's health.", Modifier.padding(top = 8.dp))
        TextButton(cb(StateActionLambda(help, 8))) { Text("Got it") }
    }
}

/** Saves the typed capacity (empty clears it) and closes the dialog. */
internal fun saveDesignCapacity(a: SettingsActions, text: MutableState<String>, dialog: MutableState<Boolean>): Any {
    // An empty draft gives null and so clears the capacity; "0" also gives null through takeIf;
    // "4500" sends 4500.
    a.design(text.value.toIntOrNull()?.takeIf { it > 0 })
    dialog.value = false
    return Unit
}

internal fun designSaveButton(a: SettingsActions, text: MutableState<String>, dialog: MutableState<Boolean>, composer: Composer, changed: Int): Any =
    composer.render { TextButton(cb(SettingsCallbackSupplier(a, text, dialog, 1)), content = Icons.designCapacitySaveLabel) }

internal fun hideDesignDialog(dialog: MutableState<Boolean>): Any { dialog.value = false; return Unit }

internal fun hideDesignEditor(dialog: MutableState<Boolean>): Any { dialog.value = false; return Unit }

internal fun hideDesignHelp(help: MutableState<Boolean>): Any { help.value = false; return Unit }

// ─── Device name dialog ────────────────────────────────────────────────────────

/** Starts the name field from the current name. */
internal fun onSettingsStateChange(s: SettingsState, text: MutableState<String>) { text.value = s.deviceName }

internal fun renameDialog(text: MutableState<String>, composer: Composer, changed: Int): Any = composer.render {
    // Typing goes through NavigationLambda with the draft text.
    OutlinedTextField(text.value, cb(NavigationLambda(text, 8)), singleLine = true)
}

/**
 * Input longer than 40 characters is cut to its first 40.
 */
internal fun setRenameText(text: MutableState<String>, typed: String): Any { text.value = typed.take(40); return Unit }

/** Saves the typed name, when not blank, and closes the dialog. */
internal fun saveDeviceName(a: SettingsActions, text: MutableState<String>, dialog: MutableState<Boolean>): Any {
    // For example, "  Den tablet  " is saved as "Den tablet". A blank draft skips rename, but the
    // dialog still closes on the next line.
    text.value.trim().takeIf { it.isNotEmpty() }?.let(a.rename)
    dialog.value = false
    return Unit
}

internal fun renameDoneButton(a: SettingsActions, text: MutableState<String>, dialog: MutableState<Boolean>, composer: Composer, changed: Int): Any =
    composer.render { TextButton(cb(SettingsCallbackSupplier(a, text, dialog, 0)), content = Icons.doneButtonLabel) }

internal fun showDeviceNameDialog(dialog: MutableState<Boolean>): Any { dialog.value = true; return Unit }

internal fun hideRenameDialog(dialog: MutableState<Boolean>): Any { dialog.value = false; return Unit }

// ─── Leave and notice dialogs ──────────────────────────────────────────────────

internal fun leaveGroupRow(leave: MutableState<Boolean>, scope: ColumnScope, composer: Composer, changed: Int): Any = composer.render {
    // The row's tap goes to StateActionLambda with the leave flag.
    JRow("Leave the sync group", "Stop sharing with your other devices", Icons.logoutIcon, cb(StateActionLambda(leave, 10)))
}

internal fun leaveDialogContent(leave: MutableState<Boolean>, composer: Composer, changed: Int): Any = composer.render { Icons.leaveGroupText() }

/** Leaves the group and closes the dialog. */
internal fun onSettingsAction(a: SettingsActions, leave: MutableState<Boolean>) {
    // The dialog is closed only after leave() returns. If leave() throws, the flag stays true.
    a.leave()
    leave.value = false
}

internal fun settingsActionsContent(a: SettingsActions, leave: MutableState<Boolean>, composer: Composer, changed: Int): Any =
    composer.render { TextButton({ onSettingsAction(a, leave) }, content = Icons.leaveButtonLabel) }

internal fun showLeaveDialog(leave: MutableState<Boolean>): Any { leave.value = true; return Unit }

internal fun dismissLeaveDialog(leave: MutableState<Boolean>): Any { leave.value = false; return Unit }

/** Where Samsung hides the live update switch. */
internal fun showNoticeDialog(notice: MutableState<Boolean>, composer: Composer, changed: Int): Any = composer.render {
    // The body text of the notice dialog opened by the hint under the first card.
    BodyText("On Samsung phones, live updates show in the Now bar only when \"Live notifications\" is on for Juice in the phone's notification settings.")
}

internal fun hideNoticeDialog(notice: MutableState<Boolean>): Any { notice.value = false; return Unit }
