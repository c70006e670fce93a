/*
 * Two composable text labels, callable only inside a Row through their RowScope receiver: a plain
 * 16 sp "Done" and a 15 sp "Reset to default" in the theme's primary color.
 */
package com.solnora.juice.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors

object WidgetConfigComposables {

    @Composable
    fun RowScope.doneButton() {
        Text("Done", fontSize = 16.sp)
    }

    @Composable
    fun RowScope.resetToDefaultButton() {
        Text("Reset to default", color = ThemeColors.primary, fontSize = 15.sp)
    }
}
