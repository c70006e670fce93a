package com.solnora.juice.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.solnora.juice.update.UpdateLogic
import com.solnora.juice.update.UpdateManifest
import com.solnora.juice.update.Updates
import kotlinx.coroutines.delay
import java.util.Locale

/** Shared dialog width: padded at the sides and capped at 560dp. */
private val DialogWidth = Modifier.padding(horizontal = 28.dp).widthIn(max = 560.dp).fillMaxWidth()

/**
 * The bullet sits in a fixed 16dp column, so wrapped lines stay aligned under the text and not
 * under the bullet.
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
    // A back press or outside tap counts as "Not now", not as allowing.
    AlertDialog(
        onDismissRequest = onNotNow, modifier = DialogWidth,
        icon = { Icon(Sym.SystemUpdate, null) },
        title = { Text("Allow updates") },
        text = {
            Column {
                Text("Juice can't install updates yet. Android asks for this once. It's the permission that lets any app put a new version of itself in place.")
                Text("Turn it on for Juice and this step is done. Where Android lists each app, switch on “Allow from this source” once under Juice.")
                Text("Or allow it for every app, including Juice, if you never want to be asked again.")
            }
        },
        confirmButton = { TextButton(onClick = onAllow) { Text("Allow") } },
        dismissButton = { TextButton(onClick = onNotNow) { Text("Not now") } },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

/**
 * The install flow: one dialog whose content swaps between asking, downloading, verifying, installing and failing.
 */
@Composable
fun UpdateDialog(m: UpdateManifest, installedName: String, download: Updates.Download, onUpdate: () -> Unit, onLater: () -> Unit, onCancel: () -> Unit) {
    // Running, Verifying and Installing all count as busy. While busy, a back press or outside tap
    // does nothing, and the Later button is hidden.
    val busy = download is Updates.Download.Running || download is Updates.Download.Verifying || download is Updates.Download.Installing
    val failed = download as? Updates.Download.Failed
    // Turning off the platform default width lets DialogWidth decide the width. Every dialog here
    // does the same.
    AlertDialog(
        onDismissRequest = { if (!busy) onLater() }, modifier = DialogWidth,
        icon = { Icon(if (failed != null) Sym.Error else Sym.SystemUpdate, null) },
        title = { Text(if (failed != null) "Update didn't finish" else "Update available") },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                Text(
                    "Juice ${m.versionName} is ready. You have $installedName.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
                )
                // The header is skipped when there are no notes, so an empty "What's new" never
                // shows.
                if (m.notes.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Text("What's new", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
                    Spacer(Modifier.height(8.dp))
                    Bullets(m.notes)
                }

                // Other download states add nothing below the notes.
                when (download) {
                    is Updates.Download.Running -> {
                        Spacer(Modifier.height(20.dp))
                        // A negative progress means the total size is unknown
                        if (download.progress >= 0f) LinearProgressIndicator(progress = { download.progress }, modifier = Modifier.fillMaxWidth())
                        else LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                        Spacer(Modifier.height(8.dp))
                        // toInt truncates, so a progress of 0.456 shows "45%" and never rounds up
                        // to 100 early.
                        val percent = if (download.progress >= 0f) "${(download.progress * 100).toInt()}%" else "Downloading"
                        // A total of zero or less means the size is unknown, so only the bytes so
                        // far are shown. For example, 5_242_880 of 10_485_760 gives "5.0 of 10.0
                        // MB".
                        val sizeText = if (download.totalBytes > 0) "${mb(download.doneBytes)} of ${mb(download.totalBytes)} MB" else "${mb(download.doneBytes)} MB"
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(percent, style = MaterialTheme.typography.labelLarge)
                            Text(sizeText, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelLarge)
                        }
                    }
                    is Updates.Download.Verifying, is Updates.Download.Installing -> {
                        Spacer(Modifier.height(20.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                            Spacer(Modifier.width(12.dp))
                            // Verifying and Installing share the spinner row and differ only in
                            // this line.
                            val line = if (download is Updates.Download.Verifying) "Checking the download…" else "Opening Android's installer…"
                            Text(line, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                    is Updates.Download.Failed -> {
                        Spacer(Modifier.height(16.dp))
                        Text(download.reason, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                    }
                    else -> Unit
                }
            }
        },
        confirmButton = {
            when {
                // Running is checked ahead of busy only to keep the two arms in step with the
                // dismiss buttons. Either way, no confirm button is shown.
                download is Updates.Download.Running -> Unit   // no confirm button while downloading
                busy -> Unit      // nothing to confirm while verifying or launching the installer
                // Retrying calls the same onUpdate as the first attempt.
                failed != null -> TextButton(onClick = onUpdate) { Text("Try again") }
                else -> TextButton(onClick = onUpdate) { Text("Update") }
            }
        },
        dismissButton = {
            when {
                // Running must be tested first. Running is also busy, so the fallbacks below would
                // leave a download with no button and no way to cancel.
                download is Updates.Download.Running -> TextButton(onClick = onCancel) { Text("Cancel") }
                !busy -> TextButton(onClick = onLater) { Text("Later") }
                else -> Unit   // while verifying/launching there is no Later button
            }
        },
        properties = DialogProperties(dismissOnClickOutside = !busy, usePlatformDefaultWidth = false),
    )
}

/** Bytes as megabytes with one decimal. */
private fun mb(bytes: Long): String = String.format(Locale.US, "%.1f", bytes / (1024.0 * 1024.0))

/** Shows whichever update dialog the current state calls for. */
@Composable
fun UpdateHost(ui: Updates.Ui) {
    // The context is read during composition, because the click callbacks cannot read a
    // CompositionLocal.
    val context = LocalContext.current
    // These are copied into locals so the null checks below smart-cast.
    val bundled = ui.whatsNew
    val dialog = ui.dialog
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

        // Any download state other than NeedsPermission shows here. When there is neither notes
        // nor a dialog, nothing is drawn.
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
    // remember has no key, so only the first silent value is used. A later change to silent does
    // not reset the clock.
    var now by remember { mutableLongStateOf(silent ?: System.currentTimeMillis()) }
    if (silent == null) {
        // The first refresh comes a minute after opening. The loop ends when the rows leave
        // composition and the effect is cancelled.
        LaunchedEffect(Unit) { while (true) { delay(60_000); now = System.currentTimeMillis() } }   // keep "ago" current while Settings stays open
    }
    // A running check takes priority over any earlier result, so a stale status is not shown while
    // checking.
    val statusLine = when {
        ui.checking -> "Checking…" to Color.Unspecified
        // ui.status is read twice and not smart-cast, so the cast repeats the type check.
        ui.status is Updates.Status.Available -> "Update available: ${(ui.status as Updates.Status.Available).m.versionName}. Tap to see it" to MaterialTheme.colorScheme.primary
        ui.status is Updates.Status.UpToDate -> "You're up to date (${ui.installedName})" to Color.Unspecified
        ui.status is Updates.Status.Failed -> "Couldn't check. Tap to try again" to MaterialTheme.colorScheme.error
        else -> "Tap to check now" to Color.Unspecified
    }
    // Taps are ignored while a check runs, so a second check cannot start on top of the first.
    ListItem(
        headlineContent = { Text("Updates") },
        modifier = Modifier.clickable(enabled = !ui.checking, onClick = onCheck),
        supportingContent = {
            Column {
                // The "ago" text is worked out from now, so with silent set it stays fixed.
                Text("Version ${ui.installedName} · Last checked ${UpdateLogic.ago(now, ui.lastCheckedAt)}")
                Text(statusLine.first, color = statusLine.second)
            }
        },
        leadingContent = { Icon(Sym.SystemUpdate, null) },
        trailingContent = {
            // A spinner replaces the chevron while a check is running
            if (ui.checking) CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp)
            else Icon(Sym.ChevronRight, null)
        },
        colors = colors,
    )
    // The switch only reports the new value. ui.notifyOn must change for the switch to move.
    ListItem(
        headlineContent = { Text("Update notifications") },
        supportingContent = { Text("Tell me when a new version is ready") },
        leadingContent = { Icon(Sym.SystemUpdate, null) },
        trailingContent = { Switch(checked = ui.notifyOn, onCheckedChange = onNotify) },
        colors = colors,
    )
    ListItem(
        headlineContent = { Text("What's new") },
        modifier = Modifier.clickable(onClick = onWhatsNew),
        supportingContent = { Text("What changed in version ${ui.installedName}") },
        leadingContent = { Icon(Sym.SystemUpdate, null) },
        trailingContent = { Icon(Sym.ChevronRight, null) },
        colors = colors,
    )
}

/**
 * The "What's new" dialog. The notes body scrolls, so a long changelog can never run off the bottom of the screen.
 */
@Composable
fun WhatsNewDialog(versionName: String, notes: List<String>, onDismiss: () -> Unit) {
    // Dismissing by back, outside tap or "Got it" all call the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss, modifier = DialogWidth,
        icon = { Icon(Sym.SystemUpdate, null) },
        title = { Text("What's new in $versionName") },
        text = {
            Column(Modifier.heightIn(max = 420.dp).verticalScroll(rememberScrollState())) {
                Bullets(notes)
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Got it") } },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}
