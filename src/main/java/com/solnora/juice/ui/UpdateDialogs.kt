package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun AllowUpdatesText() {
    Text(text = "Allow updates from Juice")
}

/**
 * Receiving RowScope lets this label be placed straight into a Material3 button's content lambda,
 * which runs in a RowScope.
 */
@Composable
private fun RowScope.OpenSettingsButton() {
    Text(text = "Open settings")
}

@Composable
private fun NotificationDescriptionText() {
    Text(text = "A notification when a new version is out")
}

@Composable
private fun CheckForUpdatesText() {
    Text(text = "Check for updates")
}

@Composable
private fun NotifyMeText() {
    Text(text = "Notify me about updates")
}

/**
 * Icons in this file have no contentDescription, so accessibility services ignore them and the
 * nearby text gives the meaning.
 */
@Composable
private fun SystemUpdateIcon() {
    Icon(Sym.systemUpdate, contentDescription = null)
}

@Composable
private fun RowScope.NotNowButton() {
    Text(text = "Not now")
}

@Composable
private fun InstallMobileIcon() {
    Icon(Sym.installMobile, contentDescription = null)
}

@Composable
private fun RowScope.GotItButton() {
    Text(text = "Got it")
}

@Composable
private fun RowScope.UpdateButton() {
    Text(text = "Update")
}

@Composable
private fun RowScope.RetryButton() {
    Text(text = "Retry")
}

@Composable
private fun ChevronRightIcon() {
    Icon(Sym.chevronRight, contentDescription = null)
}

@Composable
private fun RowScope.CancelButton() {
    Text(text = "Cancel")
}

@Composable
private fun AutoAwesomeIcon() {
    Icon(Sym.autoAwesome, contentDescription = null)
}

@Composable
private fun AndroidSourceText() {
    // The escapes are typographic quotes around the setting name, and the blank line splits the
    // message into two paragraphs.
    Text(text = "Android asks for this once.\n\nOn the next screen, turn on \u201cAllow from this source\u201d, then come back. The update continues by itself.", style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun NotificationsActiveIcon() {
    Icon(Sym.notificationsActive, contentDescription = null)
}

@Composable
private fun WhatsNewText() {
    Text(text = "What's new")
}

@Composable
private fun RowScope.LaterButton() {
    Text(text = "Later")
}

@Composable
private fun AutoAwesomeIconSecondary() {
    Icon(Sym.autoAwesome, contentDescription = null)
}
