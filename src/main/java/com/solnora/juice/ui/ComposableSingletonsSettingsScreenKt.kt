/*
 * Holds the fixed icons and text labels of the settings screen as composable values built once, so
 * callers pass the same lambda instances instead of creating new ones. Each `internal val` is
 * either a `@Composable () -> Unit` wrapped by `cb` or a `@Composable RowScope.() -> Unit` slot.
 * The `@JvmStatic` functions draw the content: icons from `Sym`/`Sym2`, chevrons, or fixed
 * strings. No field or function reads or writes shared mutable state, so the order in which they
 * are used does not matter.
 */
package com.solnora.juice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.solnora.juice.cb
import com.solnora.juice.ui.theme.J

/**
 * Composable lambdas without captured state that the settings screen reuses. Most are the compiled
 * lambda classes (SettingsSlotLambda, ComposableSingletonLambda), whose
 * bodies are the functions of the same line's name below.
 */
object `ComposableSingletons$SettingsScreenKt` {
    /**
     * Object properties are set once, when the object is first accessed, so a screen that reads
     * this field on each recomposition always gets the same instance.
     */
    internal val notificationsIcon: @Composable () -> Unit = cb(ComposableSingletonLambda(22))

    @JvmStatic @Composable
    fun notificationsIcon(): Any = PlainIcon(Sym.notifications)

    internal val boltIcon: @Composable () -> Unit = cb(ComposableSingletonLambda(24))

    @JvmStatic @Composable
    fun boltIcon(): Any = PlainIcon(Sym.bolt)

    internal val watchIcon: @Composable () -> Unit = cb(SettingsSlotLambda(2))

    @JvmStatic @Composable
    fun rowLeadingIcon(): Any = PlainIcon(Sym.watch)

    internal val widgetsIcon: @Composable () -> Unit = cb(SettingsSlotLambda(6))

    @JvmStatic @Composable
    fun widgetsSettingsIcon(): Any = PlainIcon(Sym.widgets)

    internal val notificationsActiveIcon: @Composable () -> Unit = cb(SettingsSlotLambda(8))

    @JvmStatic @Composable
    fun notificationsActiveIcon(): Any = PlainIcon(Sym.notificationsActive)

    internal val notificationsActiveChevron: @Composable () -> Unit = cb(SettingsSlotLambda(9))

    /**
     * A null `contentDescription` marks the arrow as decorative, so accessibility services skip
     * it. The same body is repeated in eight functions, from `chevronRowTrailingIcon` through
     * `chevronRightTrailing`, so changing the arrow's look means editing all eight.
     */
    @JvmStatic @Composable
    fun chevronRowTrailingIcon(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val infoIcon: @Composable () -> Unit = cb(SettingsSlotLambda(10))

    @JvmStatic @Composable
    fun infoIcon(): Any = PlainIcon(Sym.info)

    internal val infoChevron: @Composable () -> Unit = cb(SettingsSlotLambda(11))

    @JvmStatic @Composable
    fun chevronRightEnd(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val timerIcon: @Composable () -> Unit = cb(SettingsSlotLambda(12))

    @JvmStatic @Composable
    fun timerIcon(): Any = PlainIcon(Sym.timer)

    internal val timerChevron: @Composable () -> Unit = cb(SettingsSlotLambda(13))

    @JvmStatic @Composable
    fun chevronRowEnd(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val insightsIcon: @Composable () -> Unit = cb(SettingsSlotLambda(0))

    /**
     * This is the one icon taken from `Sym2` rather than `Sym`.
     */
    @JvmStatic @Composable
    fun settingsMenuIcon(): Any = PlainIcon(Sym2.insights)

    internal val insightsChevron: @Composable () -> Unit = cb(SettingsSlotLambda(7))

    @JvmStatic @Composable
    fun chevronRowStart(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val editIcon: @Composable () -> Unit = cb(SettingsSlotLambda(14))

    @JvmStatic @Composable
    fun editIcon(): Any = PlainIcon(Sym.edit)

    internal val watchRowIcon: @Composable () -> Unit = cb(SettingsSlotLambda(15))

    /**
     * This draws the same `Sym.watch` icon as `rowLeadingIcon`.
     */
    @JvmStatic @Composable
    fun watchSettingsIcon(): Any = PlainIcon(Sym.watch)

    internal val watchRowChevron: @Composable () -> Unit = cb(SettingsSlotLambda(16))

    @JvmStatic @Composable
    fun chevronRowEndIcon(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val widgetsRowIcon: @Composable () -> Unit = cb(SettingsSlotLambda(17))

    /**
     * A Kotlin property and a function may share a name, so `widgetsIcon` refers to the field
     * while `widgetsIcon()` calls this function. This draws the same `Sym.widgets` glyph as
     * `widgetsSettingsIcon`.
     */
    @JvmStatic @Composable
    fun widgetsIcon(): Any = PlainIcon(Sym.widgets)

    internal val widgetsRowChevron: @Composable () -> Unit = cb(SettingsSlotLambda(18))

    @JvmStatic @Composable
    fun chevronRightIcon(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val downloadIcon: @Composable () -> Unit = cb(SettingsSlotLambda(19))

    @JvmStatic @Composable
    fun downloadIcon(): Any = PlainIcon(Sym.download)

    internal val downloadChevron: @Composable () -> Unit = cb(SettingsSlotLambda(20))

    @JvmStatic @Composable
    fun chevronRowIcon(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val batteryProfileRowIcon: @Composable () -> Unit = cb(ComposableSingletonLambda(23))

    @JvmStatic @Composable
    fun batteryIcon(): Any = PlainIcon(Sym.batteryProfile)

    internal val batteryProfileRowChevron: @Composable () -> Unit = cb(ComposableSingletonLambda(25))

    @JvmStatic @Composable
    fun chevronRightTrailing(): Any = Icon(Sym.chevronRight, contentDescription = null, tint = J.onSV)

    internal val batteryProfileIcon: @Composable () -> Unit = cb(ComposableSingletonLambda(26))

    /**
     * This draws the same glyph as `batteryIcon`.
     */
    @JvmStatic @Composable
    fun batteryProfileIcon(): Any = PlainIcon(Sym.batteryProfile)

    internal val logoutIcon: @Composable () -> Unit = cb(ComposableSingletonLambda(27))

    @JvmStatic @Composable
    fun logoutIcon(): Any = PlainIcon(Sym.logout)

    /**
     * The `RowScope` receiver matches the content-slot type that Material3 buttons take, so this
     * label can be passed straight in as button content.
     */
    internal val doneButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Done", color = J.primary)
    }

    internal val updateSpeedTitle: @Composable () -> Unit = cb(ComposableSingletonLambda(28))

    @JvmStatic @Composable
    fun updateSpeedLabel(): Any = Text("Update speed")

    /**
     * The lambda forwards its `RowScope` receiver as `this`, which is why `saveButton` takes a
     * `scope` parameter.
     */
    internal val updateSpeedSaveLabel: @Composable RowScope.() -> Unit = { saveButton(this) }

    @JvmStatic @Composable
    fun saveButton(scope: RowScope): Any = Text("Save", color = J.primary)

    internal val updateSpeedCancelLabel: @Composable RowScope.() -> Unit = { cancelDialogButton(this) }

    @JvmStatic @Composable
    fun cancelDialogButton(scope: RowScope): Any = Text("Cancel", color = J.primary)

    internal val designCapacityTitle: @Composable () -> Unit = cb(ComposableSingletonLambda(29))

    @JvmStatic @Composable
    fun designCapacityLabel(): Any = Text("Design capacity")

    internal val mahSuffix: @Composable () -> Unit = cb(SettingsSlotLambda(1))

    /**
     * This draws the unit text shown with the design-capacity value.
     */
    @JvmStatic @Composable
    fun settingsModeBadge(): Any = Text("mAh")

    /**
     * Unlike `updateSpeedSaveLabel`, this slot draws its text inline and does not go through a
     * static function.
     */
    internal val designCapacitySaveLabel: @Composable RowScope.() -> Unit = {
        Text("Save", color = J.primary)
    }

    internal val designCapacityCancelLabel: @Composable RowScope.() -> Unit = { cancelTextButton(this) }

    @JvmStatic @Composable
    fun cancelTextButton(scope: RowScope): Any = Text("Cancel", color = J.primary)

    internal val deviceNameLabel: @Composable () -> Unit = cb(SettingsSlotLambda(3))

    @JvmStatic @Composable
    fun deviceNameLabel(): Any = Text("Device name")

    internal val leaveButtonLabel: @Composable RowScope.() -> Unit = { leaveButton(this) }

    /**
     * "Leave" is the one label drawn in `J.err` instead of `J.primary`, which sets the
     * group-leaving action apart from the matching Cancel label.
     */
    @JvmStatic @Composable
    fun leaveButton(scope: RowScope): Any = Text("Leave", color = J.err)

    internal val leaveCancelLabel: @Composable RowScope.() -> Unit = { cancelButton(this) }

    @JvmStatic @Composable
    fun cancelButton(scope: RowScope): Any = Text("Cancel", color = J.primary)

    internal val leaveGroupTitle: @Composable () -> Unit = cb(SettingsSlotLambda(4))

    /**
     * This title and the text in `syncWarningLabel` make up the dialog's question and explanation.
     * The Leave and Cancel labels above supply its two buttons.
     */
    @JvmStatic @Composable
    fun leaveSyncGroupLabel(): Any = Text("Leave the sync group?")

    internal val leaveGroupText: @Composable () -> Unit = cb(SettingsSlotLambda(5))

    @JvmStatic @Composable
    fun syncWarningLabel(): Any = Text("This phone (and its watch) will stop seeing your other devices until you pair again.")
}
