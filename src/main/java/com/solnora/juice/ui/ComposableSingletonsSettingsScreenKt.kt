package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnora.juice.ui.theme.J

/**
 * Composable lambdas without captured state that the settings screen reuses.
 */
object ComposableSingletonsSettingsScreenKt {
    /**
     * Each lambda here captures nothing, so one instance is built when the object is first loaded
     * and the same reference is handed out on every recomposition; a slot given it never receives
     * a new lambda.
     */
    internal val notificationsIcon: @Composable () -> Unit = { PlainIcon(Sym.notifications) }

    internal val boltIcon: @Composable () -> Unit = { PlainIcon(Sym.bolt) }

    internal val watchIcon: @Composable () -> Unit = { PlainIcon(Sym.watch) }

    internal val widgetsIcon: @Composable () -> Unit = { PlainIcon(Sym.widgets) }

    internal val notificationsActiveIcon: @Composable () -> Unit = { PlainIcon(Sym.notificationsActive) }

    /**
     * A null contentDescription makes accessibility services skip this chevron as decoration;
     * every chevron below does the same.
     */
    internal val notificationsActiveChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val infoIcon: @Composable () -> Unit = { PlainIcon(Sym.info) }

    internal val infoChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val timerIcon: @Composable () -> Unit = { PlainIcon(Sym.timer) }

    internal val timerChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val insightsIcon: @Composable () -> Unit = { PlainIcon(Sym2.insights) }

    internal val insightsChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val editIcon: @Composable () -> Unit = { PlainIcon(Sym.edit) }

    /**
     * This draws the same icon as watchIcon but is a separate instance, so changing one leaves the
     * other as it is.
     */
    internal val watchRowIcon: @Composable () -> Unit = { PlainIcon(Sym.watch) }

    internal val watchRowChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val widgetsRowIcon: @Composable () -> Unit = { PlainIcon(Sym.widgets) }

    internal val widgetsRowChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val downloadIcon: @Composable () -> Unit = { PlainIcon(Sym.download) }

    internal val downloadChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val batteryProfileRowIcon: @Composable () -> Unit = { PlainIcon(Sym.batteryProfile) }

    internal val batteryProfileRowChevron: @Composable () -> Unit = {
        Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)
    }

    internal val batteryProfileIcon: @Composable () -> Unit = { PlainIcon(Sym.batteryProfile) }

    internal val logoutIcon: @Composable () -> Unit = { PlainIcon(Sym.logout) }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
     * passed directly as button content.
     */
    internal val doneButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Done", color = J.primary)
    }

    internal val updateSpeedTitle: @Composable () -> Unit = {
        Text("Update speed")
    }

    internal val updateSpeedSaveLabel: @Composable RowScope.() -> Unit = {
        Text("Save", color = J.primary)
    }

    internal val updateSpeedCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = J.primary)
    }

    internal val designCapacityTitle: @Composable () -> Unit = {
        Text("Design capacity")
    }

    internal val mahSuffix: @Composable () -> Unit = {
        Text("mAh")
    }

    internal val designCapacitySaveLabel: @Composable RowScope.() -> Unit = {
        Text("Save", color = J.primary)
    }

    internal val designCapacityCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = J.primary)
    }

    internal val deviceNameLabel: @Composable () -> Unit = {
        Text("Device name")
    }

    /**
     * Tinted J.err rather than the J.primary used by every other button label here, which sets
     * leaving apart as the destructive choice.
     */
    internal val leaveButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Leave", color = J.err)
    }

    internal val leaveCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = J.primary)
    }

    internal val leaveGroupTitle: @Composable () -> Unit = {
        Text("Leave the sync group?")
    }

    internal val leaveGroupText: @Composable () -> Unit = {
        Text("This phone (and its watch) will stop seeing your other devices until you pair again.")
    }
}
