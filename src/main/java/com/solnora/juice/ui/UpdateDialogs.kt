/*
 * Draws the in-app update flow in Compose. It has an offer dialog that follows a download through
 * running, verifying, installing and failing, an install-permission prompt, a What's new dialog,
 * and three update rows for Settings. UpdateHost is the entry point: it reads Updates.Ui and shows
 * at most one dialog. What's new comes first, then the permission prompt while the download needs
 * it, then the update dialog. Every action goes straight to the Updates object, so the only values
 * remembered here are scroll positions and the Settings rows' minute clock. Fixed texts and icons
 * are private composables, each wrapped once as a composable lambda in the ComposableSingletons
 * object and reached through the Slots alias.
 */
package com.solnora.juice.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.LongState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.solnora.juice.ui.`ComposableSingletons$UpdateDialogsKt` as Slots
import com.solnora.juice.update.UpdateLogic
import com.solnora.juice.update.UpdateManifest
import com.solnora.juice.update.Updates
import kotlinx.coroutines.delay
import java.util.Locale

/**
 * Title of the install-permission dialog, through Slots.allowUpdates.
 */
@Composable
private fun AllowUpdatesText() {
    Text(text = "Allow updates from Juice")
}

/**
 * Label of the permission dialog's confirm button, through Slots.openSettings.
 */
@Composable
private fun RowScope.OpenSettingsButton() {
    Text(text = "Open settings")
}

/**
 * Subtitle of the notifications row in Settings.
 */
@Composable
private fun NotificationDescriptionText() {
    Text(text = "A notification when a new version is out")
}

/**
 * Headline of the first Settings row, the one that runs a manual check.
 */
@Composable
private fun CheckForUpdatesText() {
    Text(text = "Check for updates")
}

/**
 * Headline of the notifications row.
 */
@Composable
private fun NotifyMeText() {
    Text(text = "Notify me about updates")
}

/**
 * Leading icon of the check row in Settings.
 */
@Composable
private fun SystemUpdateIcon() {
    Icon(Sym.systemUpdate, contentDescription = null)
}

/**
 * Label of the permission dialog's dismiss button.
 */
@Composable
private fun RowScope.NotNowButton() {
    Text(text = "Not now")
}

/**
 * Icon of the install-permission dialog.
 */
@Composable
private fun InstallMobileIcon() {
    Icon(Sym.installMobile, contentDescription = null)
}

/**
 * Label of the What's new dialog's only button.
 */
@Composable
private fun RowScope.GotItButton() {
    Text(text = "Got it")
}

/**
 * Confirm label of the update dialog while nothing has failed.
 */
@Composable
private fun RowScope.UpdateButton() {
    Text(text = "Update")
}

/**
 * Confirm label of the update dialog after a failure; it calls onUpdate like Update.
 */
@Composable
private fun RowScope.RetryButton() {
    Text(text = "Retry")
}

/**
 * Trailing icon of the What's new row in Settings.
 */
@Composable
private fun ChevronRightIcon() {
    Icon(Sym.chevronRight, contentDescription = null)
}

/**
 * Dismiss label while a download runs; it calls onCancel.
 */
@Composable
private fun RowScope.CancelButton() {
    Text(text = "Cancel")
}

/**
 * Leading icon of the What's new row in Settings.
 */
@Composable
private fun AutoAwesomeIcon() {
    Icon(Sym.autoAwesome, contentDescription = null)
}

/**
 * Body of the install-permission dialog.
 */
@Composable
private fun AndroidSourceText() {
    Text(text = "Android asks for this once.\n\nOn the next screen, turn on \u201cAllow from this source\u201d, then come back. The update continues by itself.", style = MaterialTheme.typography.bodyMedium)
}

/**
 * Leading icon of the notifications row.
 */
@Composable
private fun NotificationsActiveIcon() {
    Icon(Sym.notificationsActive, contentDescription = null)
}

/**
 * Headline of the What's new row in Settings.
 */
@Composable
private fun WhatsNewText() {
    Text(text = "What's new")
}

/**
 * Dismiss label of the update dialog whenever it isn't busy.
 */
@Composable
private fun RowScope.LaterButton() {
    Text(text = "Later")
}

/**
 * Icon of the What's new dialog, kept apart from AutoAwesomeIcon in its own slot.
 */
@Composable
private fun AutoAwesomeIconSecondary() {
    Icon(Sym.autoAwesome, contentDescription = null)
}

/** Shared dialog width: padded at the sides and capped at 560dp. */
private val DialogWidth = Modifier.padding(horizontal = 28.dp).widthIn(max = 560.dp).fillMaxWidth()

/**
 * Each line gets a primary bullet in a fixed 16dp column, so wrapped text stays aligned after it.
 * Lines are 8dp apart, and an empty list draws nothing.
 */
@Composable
private fun Bullets(lines: List<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        lines.forEach {
            Row {
                Text("•", Modifier.width(16.dp), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
                Text(it, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

/**
 * Asks for "Install unknown apps" after the user agreed to update.
 */
@Composable
fun InstallPermissionDialog(onAllow: () -> Unit, onNotNow: () -> Unit) {
    // Back or a tap outside counts as Not now. usePlatformDefaultWidth = false lets DialogWidth
    // set the width, up to 560dp.
    AlertDialog(
        onDismissRequest = onNotNow, modifier = DialogWidth,
        icon = Slots.installMobile,
        title = Slots.allowUpdates,
        text = Slots.androidSource,
        confirmButton = { installPermissionAllowButton(onAllow) },
        dismissButton = { installPermissionNotNowButton(onNotNow) },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * The install flow: one dialog whose content swaps between asking, downloading, verifying, installing and failing.
 */
@Composable
fun UpdateDialog(m: UpdateManifest, installedName: String, download: Updates.Download, onUpdate: () -> Unit, onLater: () -> Unit, onCancel: () -> Unit) {
    // Running, Verifying and Installing count as busy. The dialog then ignores back and outside
    // taps, and Later is hidden.
    val busy = download is Updates.Download.Running || download is Updates.Download.Verifying || download is Updates.Download.Installing
    // Non-null only while the download has failed. It switches the icon, the title and the confirm
    // label to their error forms.
    val failed = download as? Updates.Download.Failed
    AlertDialog(
        onDismissRequest = { if (!busy) onLater() }, modifier = DialogWidth,
        icon = { updateDialogIcon(failed) },
        title = { updateDialogTitle(failed) },
        text = { UpdateDialogBody(m, installedName, download) },
        confirmButton = {
            when {
                download is Updates.Download.Running -> Unit   // no confirm button while downloading
                busy -> Unit      // nothing to confirm while verifying or launching the installer
                failed != null -> TextButton(onClick = onUpdate, content = Slots.retry)
                else -> TextButton(onClick = onUpdate, content = Slots.update)
            }
        },
        dismissButton = {
            when {
                // Cancel, which calls onCancel, takes Later's place only while the download runs.
                download is Updates.Download.Running -> TextButton(onClick = onCancel, content = Slots.cancel)
                // Any state that isn't busy, a failed one included, offers Later.
                !busy -> TextButton(onClick = onLater, content = Slots.later)
                else -> Unit   // while verifying/launching there is no Later button
            }
        },
        properties = DialogProperties(dismissOnClickOutside = !busy, usePlatformDefaultWidth = false),
    )
}

/** The body of [UpdateDialog]: the offer, the notes, then the download's progress or failure. */
@Composable
private fun UpdateDialogBody(m: UpdateManifest, installedName: String, download: Updates.Download) {
    // The body is capped at 420dp and scrolls, so long notes don't push the progress or error off
    // screen.
    Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
        Text(
            "Juice ${m.versionName} is ready. You have $installedName.",
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
        )
        // The What's new block is left out entirely when the manifest has no notes.
        if (m.notes.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            Text("What's new", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(8.dp))
            Bullets(m.notes)
        }

        // Only Running, Verifying, Installing and Failed add a section. Any other state shows just
        // the offer and the notes.
        when (download) {
            is Updates.Download.Running -> {
                Spacer(Modifier.height(20.dp))
                // A negative progress means the total size is unknown
                if (download.progress >= 0f) LinearProgressIndicator(progress = { download.progress }, modifier = Modifier.fillMaxWidth())
                else LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                Spacer(Modifier.height(8.dp))
                // toInt truncates, so a progress of 0.437 shows 43%. With an unknown total the
                // label reads Downloading.
                val percent = if (download.progress >= 0f) "${(download.progress * 100).toInt()}%" else "Downloading"
                // mb divides by 1,048,576 and keeps one decimal, so 1,572,864 bytes read 1.5. With
                // a known total this gives "1.5 of 10.0 MB"; otherwise only the bytes so far, as
                // "1.5 MB".
                val sizeText = if (download.totalBytes > 0) "${mb(download.doneBytes)} of ${mb(download.totalBytes)} MB" else "${mb(download.doneBytes)} MB"
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(percent, style = MaterialTheme.typography.labelLarge)
                    Text(sizeText, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                }
            }
            is Updates.Download.Verifying, is Updates.Download.Installing -> {
                // Verifying and Installing share a small spinner and differ only in their line of
                // text.
                Spacer(Modifier.height(20.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    Spacer(Modifier.width(12.dp))
                    val line = if (download is Updates.Download.Verifying) "Checking the download…" else "Opening Android's installer…"
                    Text(line, style = MaterialTheme.typography.bodyMedium)
                }
            }
            is Updates.Download.Failed -> {
                Spacer(Modifier.height(16.dp))
                // The failure reason is shown as given, in the error colour.
                Text(download.reason, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
            }
            else -> Unit
        }
    }
}

/** Bytes as megabytes with one decimal. */
private fun mb(bytes: Long): String = String.format(Locale.US, "%.1f", bytes / (1024.0 * 1024.0))

/** Shows whichever update dialog the current state calls for. */
@Composable
fun UpdateHost(ui: Updates.Ui) {
    // Captured here because startUpdate, later and openInstallPermission each take a Context.
    val context = LocalContext.current
    val bundled = ui.whatsNew
    val dialog = ui.dialog
    // The first matching branch wins; when none matches, no dialog is drawn.
    when {
        // The notes of the version just installed come first.
        bundled != null -> WhatsNewDialog(
            bundled.versionName, bundled.notes,
            { Updates.dismissWhatsNew() },
        )

        // The install permission is asked for only while an update waits for it.
        dialog != null && ui.download is Updates.Download.NeedsPermission -> InstallPermissionDialog(
            onAllow = { Updates.openInstallPermission(context) },
            onNotNow = { Updates.declinePermission() },
        )

        // Any other state with a pending manifest shows the update dialog, whose content follows
        // ui.download.
        dialog != null -> UpdateDialog(
            m = dialog, installedName = ui.installedName, download = ui.download,
            onUpdate = { Updates.startUpdate(context) },
            onLater = { Updates.later(context) },
            onCancel = { Updates.cancelUpdate() },
        )
    }
}

/**
 * The update rows for Settings: version, last check and manual check; update notifications; what changed.
 * They take their colours through [colors] so they match the host's settings screen.
 */
@Composable
fun UpdateSettingsRows(
    ui: Updates.Ui, colors: ListItemColors,
    onCheck: () -> Unit, onNotify: (Boolean) -> Unit, onWhatsNew: () -> Unit,
    silent: Long? = null,   // a fixed clock; when null the clock is refreshed every minute
) {
    // Remembered without a key, so silent is read only on the first composition; a later change to
    // silent doesn't reset the clock.
    val nowState = remember { mutableLongStateOf(silent ?: System.currentTimeMillis()) }
    var now by nowState
    // The effect is keyed on Unit, so it starts once, and its loop ends when the rows leave the
    // composition. With a fixed clock it never starts.
    if (silent == null) {
        LaunchedEffect(Unit) { while (true) { delay(60_000); now = System.currentTimeMillis() } }   // keep "ago" current while Settings stays open
    }
    // checking wins over any status. Available shows in primary, Failed in error, and
    // Color.Unspecified leaves the text in its default colour.
    val statusLine = when {
        ui.checking -> "Checking…" to Color.Unspecified
        ui.status is Updates.Status.Available -> "Update available: ${(ui.status as Updates.Status.Available).m.versionName}. Tap to see it" to MaterialTheme.colorScheme.primary
        ui.status is Updates.Status.UpToDate -> "You're up to date (${ui.installedName})" to Color.Unspecified
        ui.status is Updates.Status.Failed -> "Couldn't check. Tap to try again" to MaterialTheme.colorScheme.error
        else -> "Tap to check now" to Color.Unspecified
    }
    // The row can't be tapped while a check runs, so no second check starts from it. nowState is
    // passed down as a LongState and read inside VersionSummary, which is where the minute tick
    // lands.
    ListItem(
        headlineContent = Slots.checkForUpdates,
        modifier = Modifier.clickable(enabled = !ui.checking, onClick = onCheck),
        supportingContent = { VersionSummary(ui, statusLine, nowState) },
        leadingContent = Slots.systemUpdate,
        trailingContent = { updateSettingsTrailing(ui) },
        colors = colors,
    )
    // This row has no click of its own; only the switch changes the setting.
    ListItem(
        headlineContent = Slots.notifyMe,
        supportingContent = Slots.notificationDescription,
        leadingContent = Slots.notificationsActive,
        trailingContent = { NotifySwitch(ui, onNotify) },
        colors = colors,
    )
    // The whole row calls onWhatsNew, and its subtitle names the installed version.
    ListItem(
        headlineContent = Slots.whatsNew,
        modifier = Modifier.clickable(onClick = onWhatsNew),
        supportingContent = { settingsChangelogHeader(ui) },
        leadingContent = Slots.autoAwesome,
        trailingContent = Slots.chevronRight,
        colors = colors,
    )
}

/** The Updates row's summary: the version, how long ago the last check was, and the status. */
@Composable
private fun VersionSummary(ui: Updates.Ui, statusLine: Pair<String, Color>, now: LongState) {
    Column {
        // The "ago" text comes from UpdateLogic.ago, using the ticking clock and ui.lastCheckAt.
        Text("Version ${ui.installedName} · Last checked ${UpdateLogic.ago(now.longValue, ui.lastCheckAt)}")
        Text(statusLine.first, color = statusLine.second)
    }
}

/** The Updates row's trailing content. */
@Composable
fun updateSettingsTrailing(ui: Updates.Ui): Any =
    // A spinner replaces the chevron while a check is running
    if (ui.checking) CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
    else Icon(Sym.ChevronRight, null)

/** The notifications row's switch. */
@Composable
private fun NotifySwitch(ui: Updates.Ui, onNotify: (Boolean) -> Any?) {
    // The switch holds no state of its own. It shows ui.notifyOn and only flips once the caller
    // changes that value after onNotify.
    Switch(checked = ui.notifyOn, onCheckedChange = { onNotify(it) })
}

@Composable
fun settingsChangelogHeader(ui: Updates.Ui): Any = Text("What changed in version ${ui.installedName}")

/**
 * The "What's new" dialog. The notes body scrolls, so a long changelog can never run off the bottom of the screen.
 */
@Composable
fun WhatsNewDialog(versionName: String, notes: List<String>, onDismiss: () -> Unit) {
    // There is no dismiss button; back, an outside tap and Got it all call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss, modifier = DialogWidth,
        icon = Slots.autoAwesomeSecondary,
        title = { whatsNewTitle(versionName) },
        text = { whatsNewBody(notes) },
        confirmButton = { whatsNewDismissButton(onDismiss) },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

@Composable
fun whatsNewTitle(versionName: String): Any = Text("What's new in $versionName")

/**
 * Same 420dp cap and scrolling as the update dialog's body.
 */
@Composable
fun whatsNewBody(notes: List<String>): Any =
    Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
        Bullets(notes)
    }

/**
 * Got it closes the What's new dialog through onDismiss.
 */
@Composable
fun whatsNewDismissButton(onDismiss: () -> Unit): Any = TextButton(onClick = onDismiss, content = Slots.gotIt)

/**
 * Open settings in the permission dialog calls onAllow.
 */
@Composable
fun installPermissionAllowButton(onAllow: () -> Unit): Any = TextButton(onClick = onAllow, content = Slots.openSettings)

/**
 * Not now in the permission dialog calls onNotNow.
 */
@Composable
fun installPermissionNotNowButton(onNotNow: () -> Unit): Any = TextButton(onClick = onNotNow, content = Slots.notNow)

/** The icon of [UpdateDialog]: an error mark once the update failed. */
@Composable
fun updateDialogIcon(failed: Updates.Download.Failed?): Any = Icon(if (failed != null) Sym.Error else Sym.SystemUpdate, null)

/**
 * Failed gets the error title; every other state gets the offer title.
 */
@Composable
fun updateDialogTitle(failed: Updates.Download.Failed?): Any = Text(if (failed != null) "Update didn't finish" else "Update available")

/**
 * Negative when the total size is unknown, the same value UpdateDialogBody tests before drawing a
 * determinate bar.
 */
fun getProgressFraction(download: Updates.Download.Running): Float = download.progress

/** The dialog's dismiss request: ignored while busy. */
fun invokeIfNotDone(busy: Boolean, onLater: () -> Unit): Any = if (busy) Unit else onLater()

// The callbacks of [UpdateHost], under the names their Java forms call.
fun startUpdate(context: Context): Any = Updates.startUpdate(context)
/**
 * Behind Later in the update dialog.
 */
fun deferUpdate(context: Context): Any = Updates.later(context)
/**
 * Behind Open settings in the permission dialog.
 */
fun openInstallPermission(context: Context): Any = Updates.openInstallPermission(context)
/**
 * Behind closing the What's new dialog.
 */
fun defaultDismissAction(): Any = Updates.dismissWhatsNew()
/**
 * Behind Not now in the permission dialog.
 */
fun dismissDialogBox(): Any = Updates.declinePermission()
/**
 * Behind Cancel while a download runs.
 */
fun defaultUpdateAction(): Any = Updates.cancelUpdate()

// Redraws of a composable with the same arguments, as its Java forms call them.
@Composable
fun showBullets(lines: List<String>, changed: Int): Any = Bullets(lines)

@Composable
fun showUpdateHost(ui: Updates.Ui, changed: Int): Any = UpdateHost(ui)

/**
 * Redraws WhatsNewDialog with the given arguments.
 */
@Composable
fun updateDialogRestart(versionName: String, notes: List<String>, onDismiss: () -> Unit, changed: Int): Any =
    WhatsNewDialog(versionName, notes, onDismiss)

/**
 * silent passes through as given, so null keeps the minute clock running.
 */
@Composable
fun showUpdateSettingsRows(
    ui: Updates.Ui, colors: ListItemColors,
    onCheck: () -> Unit, onNotify: (Boolean) -> Unit, onWhatsNew: () -> Unit,
    silent: Long?, changed: Int, default: Int,
): Any = UpdateSettingsRows(ui, colors, onCheck, onNotify, onWhatsNew, silent)

// For Kotlin callers that hold the composer themselves: the composable is called through its
// compiled form, which takes the composer and the changed flags last.
@Suppress("UNCHECKED_CAST")
fun settingsVersionSummary(ui: Updates.Ui, statusLine: Pair<String, Color>, now: LongState, composer: Composer, changed: Int): Any? =
    (::VersionSummary as (Updates.Ui, Pair<String, Color>, LongState, Composer, Int) -> Any?)(ui, statusLine, now, composer, changed)

/**
 * Calls UpdateDialogBody through its form that takes a composer; the cast holds only while that
 * private function keeps these parameters in this order.
 */
@Suppress("UNCHECKED_CAST")
fun updateDialogContent(m: UpdateManifest, installedName: String, download: Updates.Download, composer: Composer, changed: Int): Any? =
    (::UpdateDialogBody as (UpdateManifest, String, Updates.Download, Composer, Int) -> Any?)(m, installedName, download, composer, changed)

/**
 * Shares its name with the overload above but draws NotifySwitch.
 */
@Suppress("UNCHECKED_CAST")
fun updateDialogContent(ui: Updates.Ui, onNotify: (Boolean) -> Any?, composer: Composer, changed: Int): Any? =
    (::NotifySwitch as (Updates.Ui, (Boolean) -> Any?, Composer, Int) -> Any?)(ui, onNotify, composer, changed)

/**
 * The fixed slot contents of the dialogs and rows above, built once: the bodies at the top of
 * this file under the names their Java forms call, and each as a composable lambda for its slot.
 * The compiler would generate a class of this name for a composable lambda that captures nothing,
 * so this file holds none.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$UpdateDialogsKt` {
    // Each returns its private composable's Unit typed as Any. The ones taking a RowScope run
    // their body with that scope as receiver.
    @JvmStatic @Composable fun allowUpdatesText(): Any = AllowUpdatesText()
    @JvmStatic @Composable fun openSettingsButton(scope: RowScope): Any = with(scope) { OpenSettingsButton() }
    @JvmStatic @Composable fun notificationDescriptionText(): Any = NotificationDescriptionText()
    @JvmStatic @Composable fun checkForUpdatesText(): Any = CheckForUpdatesText()
    @JvmStatic @Composable fun notifyMeText(): Any = NotifyMeText()
    @JvmStatic @Composable fun systemUpdateIcon(): Any = SystemUpdateIcon()
    @JvmStatic @Composable fun notNowButton(scope: RowScope): Any = with(scope) { NotNowButton() }
    @JvmStatic @Composable fun installMobileIcon(): Any = InstallMobileIcon()
    @JvmStatic @Composable fun gotItButton(scope: RowScope): Any = with(scope) { GotItButton() }
    @JvmStatic @Composable fun updateButton(scope: RowScope): Any = with(scope) { UpdateButton() }
    @JvmStatic @Composable fun retryButton(scope: RowScope): Any = with(scope) { RetryButton() }
    @JvmStatic @Composable fun chevronRightIcon(): Any = ChevronRightIcon()
    @JvmStatic @Composable fun cancelButton(scope: RowScope): Any = with(scope) { CancelButton() }
    @JvmStatic @Composable fun autoAwesomeIcon(): Any = AutoAwesomeIcon()
    @JvmStatic @Composable fun androidSourceText(): Any = AndroidSourceText()
    @JvmStatic @Composable fun notificationsActiveIcon(): Any = NotificationsActiveIcon()
    @JvmStatic @Composable fun whatsNewText(): Any = WhatsNewText()
    @JvmStatic @Composable fun laterButton(scope: RowScope): Any = with(scope) { LaterButton() }
    @JvmStatic @Composable fun autoAwesomeIconSecondary(): Any = AutoAwesomeIconSecondary()

    // A cast with `as` would check the arity, which a composable lambda reports as 2 for every
    // shape; the unchecked return type is checked only against the interface.
    private fun <T> slot(key: Int, body: Any): T = composableLambdaInstance(key, false, body) as T

    // The keys only need to differ from one another.
    val allowUpdates: @Composable () -> Unit = slot(1, ::allowUpdatesText)
    // Button labels are typed RowScope.() -> Unit to fit TextButton's content slot; icons and
    // texts take no receiver.
    val openSettings: @Composable RowScope.() -> Unit = slot(2, ::openSettingsButton)
    val notificationDescription: @Composable () -> Unit = slot(3, ::notificationDescriptionText)
    val checkForUpdates: @Composable () -> Unit = slot(4, ::checkForUpdatesText)
    val notifyMe: @Composable () -> Unit = slot(5, ::notifyMeText)
    val systemUpdate: @Composable () -> Unit = slot(6, ::systemUpdateIcon)
    val notNow: @Composable RowScope.() -> Unit = slot(7, ::notNowButton)
    val installMobile: @Composable () -> Unit = slot(8, ::installMobileIcon)
    val gotIt: @Composable RowScope.() -> Unit = slot(9, ::gotItButton)
    val update: @Composable RowScope.() -> Unit = slot(10, ::updateButton)
    val retry: @Composable RowScope.() -> Unit = slot(11, ::retryButton)
    val chevronRight: @Composable () -> Unit = slot(12, ::chevronRightIcon)
    val cancel: @Composable RowScope.() -> Unit = slot(13, ::cancelButton)
    val autoAwesome: @Composable () -> Unit = slot(14, ::autoAwesomeIcon)
    val androidSource: @Composable () -> Unit = slot(15, ::androidSourceText)
    val notificationsActive: @Composable () -> Unit = slot(16, ::notificationsActiveIcon)
    val whatsNew: @Composable () -> Unit = slot(17, ::whatsNewText)
    val later: @Composable RowScope.() -> Unit = slot(18, ::laterButton)
    // Draws the same icon as autoAwesome but under its own key, and WhatsNewDialog uses it.
    val autoAwesomeSecondary: @Composable () -> Unit = slot(19, ::autoAwesomeIconSecondary)
}
