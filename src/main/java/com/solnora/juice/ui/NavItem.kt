package com.solnora.juice.ui

import androidx.compose.ui.graphics.vector.ImageVector

// A navigation entry with its icon and its selected icon.
internal data class NavItem(val label: String, val icon: ImageVector, val iconOn: ImageVector)
