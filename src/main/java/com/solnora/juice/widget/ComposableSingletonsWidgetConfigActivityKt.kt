package com.solnora.juice.widget

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The config screen's button labels as the Java dispatchers (ComposableSlotLambda) call them. The
 * labels themselves are in [WidgetConfigComposables].
 */
object `ComposableSingletons$WidgetConfigActivityKt` {

    @JvmStatic
    @Composable
    fun resetToDefaultButton(scope: RowScope): Any {
        with(WidgetConfigComposables) { scope.resetToDefaultButton() }
        return Unit
    }

    @JvmStatic
    @Composable
    fun doneButton(scope: RowScope): Any {
        with(WidgetConfigComposables) { scope.doneButton() }
        return Unit
    }
}
