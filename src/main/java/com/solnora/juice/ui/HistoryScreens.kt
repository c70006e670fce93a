package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors

@Composable
private fun EmptyContent() {
    // Intentionally draws nothing.
}

@Composable
private fun ChevronIcon() {
    // The chevron is decorative, so a null contentDescription makes screen readers skip it and
    // read only the row's own text.
    Icon(Sym.chevronRight, contentDescription = null, tint = ThemeColors.onSV)
}

@Composable
private fun ChevronIconOnSurface() {
    Icon(Sym.chevronRight, contentDescription = null, tint = ThemeColors.onSV)
}

/**
 * The RowScope receiver means this can only be called inside a Row, such as a button's content,
 * which lays out icon, 8 dp gap and label side by side.
 */
@Composable
private fun RowScope.UsageAccessButton() {
    Icon(Sym.queryStats, contentDescription = null, modifier = Modifier.size(22.dp))
    Spacer(modifier = Modifier.size(8.dp))
    Text("Turn on usage access", fontSize = 16.sp)
}

@Composable
private fun AppsAvatar() {
    Avatar(symbol = Sym.apps)
}
