package com.solnora.juice.ui

import androidx.compose.runtime.Composable
import com.solnora.juice.ui.theme.ThemeColors

@Composable
private fun EcgHeartAvatar() {
    Avatar(symbol = Sym.ecgHeartFill, bg = ThemeColors.container, fg = ThemeColors.onContainer)
}
