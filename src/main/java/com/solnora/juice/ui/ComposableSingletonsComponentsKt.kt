/*
 * Holds shared composable lambdas as fields of one object, so every read returns the same instance
 * instead of building a new lambda.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsComponentsKt {

    @JvmField
    val lambda_352295917: @Composable RowScope.() -> Unit = {
    }

    /**
     * Sizes the check icon to SwitchDefaults.IconSize; the null contentDescription makes
     * accessibility services skip it.
     */
    @JvmField
    val lambda_1997613775: @Composable () -> Unit = {
 Icon(Sym.check, contentDescription = null, modifier = Modifier.size(SwitchDefaults.IconSize))
    }
}
