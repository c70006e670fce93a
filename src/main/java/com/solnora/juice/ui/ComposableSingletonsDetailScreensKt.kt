/*
 * Keeps one row-content lambda that shows a fixed settings label as plain Text.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsDetailScreensKt {

    @JvmField
    val lambda_256646709: @Composable RowScope.() -> Unit = {
 Text("App info and battery settings")
    }
}
