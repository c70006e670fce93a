/*
 * Keeps fixed composable lambdas for the device screens as object fields, so each read returns the
 * same instance. The RowScope lambdas fill button rows with labels, some led by an icon. The plain
 * lambdas draw avatars or one fixed text. None takes parameters.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnora.juice.ui.theme.ThemeColors

object ComposableSingletonsDeviceScreensKt {

    /**
     * Draws the label in ThemeColors.err at 15 sp, the same size as the New code label.
     */
    @JvmField
    val lambda_1471483659: @Composable RowScope.() -> Unit = {
 Text("Remove from my devices", color = ThemeColors.err, fontSize = 15.sp)
    }

    /**
     * Passes container colors explicitly, while the notifications avatar below falls back to
     * Avatar's default colors.
     */
    @JvmField
    val lambda_1565944360: @Composable () -> Unit = {
 Avatar(Sym.cloudDoneFill, fg = ThemeColors.onContainer, bg = ThemeColors.container)
    }

    @JvmField
    val lambda_1714998030: @Composable () -> Unit = {
 Avatar(Sym.notifications)
    }

    /**
     * Draws a 22 dp icon, an 8 dp gap, then the label, placed side by side by the caller's row.
     */
    @JvmField
    val lambda_1967233403: @Composable RowScope.() -> Unit = {
 Icon(Sym.add, contentDescription = null, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(8.dp))
            Text("Add a device", fontSize = 16.sp)
    }

    @JvmField
    val lambda_1987951175: @Composable RowScope.() -> Unit = {
 Text("Join", fontSize = 16.sp)
    }

    @JvmField
    val lambda_2102820621: @Composable () -> Unit = {
 Avatar(Sym.ecgHeart, fg = ThemeColors.onContainer, bg = ThemeColors.container)
    }

    @JvmField
    val lambda_449819876: @Composable RowScope.() -> Unit = {
 Text("New code", color = ThemeColors.primary, fontSize = 15.sp)
    }

    @JvmField
    val lambda_1088048555: @Composable RowScope.() -> Unit = {
 Icon(Sym.qrCodeScanner, contentDescription = null, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(8.dp))
            Text("Scan the QR code", fontSize = 16.sp)
    }

    /**
     * Shows a literal string, so every use displays the same code.
     */
    @JvmField
    val lambda_971170398: @Composable () -> Unit = {
 Text("K7Q-4MX")
    }
}
