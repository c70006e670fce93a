/*
 * Serves as a parameterless composable slot: invoke takes only a composer and a flag value and
 * calls one fixed icon or label function picked by the stored mode. No other state is captured, so
 * two instances with the same mode behave the same. Modes 0 to 20 reach the settings screen holder
 * and 21 to 28 the update dialogs holder. The default branch covers 29 and every other value.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class SettingsSlotLambda implements Function2 {
    /**
     * Chosen by whoever builds the instance; nothing checks its range.
     */
    public final int mode;

    public SettingsSlotLambda(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Composer composer = (Composer) composerArg;
        // Kept boxed and passed on as is, unlike the row and insight wrappers, which unbox their
        // flag argument first.
        Integer num = (Integer) changedArg;
        // Cases run in two blocks, one per holder. A new case belongs in the block of its holder,
        // and its number must not clash with an existing one.
        switch (mode) {
            case 0:
                return ComposableSingletons$SettingsScreenKt.settingsMenuIcon(composer, num);
            case 1:
                return ComposableSingletons$SettingsScreenKt.settingsModeBadge(composer, num);
            case 2:
                return ComposableSingletons$SettingsScreenKt.rowLeadingIcon(composer, num);
            case 3:
                return ComposableSingletons$SettingsScreenKt.deviceNameLabel(composer, num);
            case 4:
                return ComposableSingletons$SettingsScreenKt.leaveSyncGroupLabel(composer, num);
            case 5:
                return ComposableSingletons$SettingsScreenKt.syncWarningLabel(composer, num);
            case 6:
                return ComposableSingletons$SettingsScreenKt.widgetsSettingsIcon(composer, num);
            case 7:
                return ComposableSingletons$SettingsScreenKt.chevronRowStart(composer, num);
            case 8:
                // Two functions named notificationsActiveIcon exist. This one is on the settings
                // screen holder, and the default branch's is on the update dialogs holder, so mode
                // 8 and mode 29 draw from different places.
                return ComposableSingletons$SettingsScreenKt.notificationsActiveIcon(composer, num);
            case 9:
                return ComposableSingletons$SettingsScreenKt.chevronRowTrailingIcon(composer, num);
            case 10:
                return ComposableSingletons$SettingsScreenKt.infoIcon(composer, num);
            case 11:
                return ComposableSingletons$SettingsScreenKt.chevronRightEnd(composer, num);
            case 12:
                return ComposableSingletons$SettingsScreenKt.timerIcon(composer, num);
            case 13:
                return ComposableSingletons$SettingsScreenKt.chevronRowEnd(composer, num);
            case 14:
                return ComposableSingletons$SettingsScreenKt.editIcon(composer, num);
            case 15:
                return ComposableSingletons$SettingsScreenKt.watchSettingsIcon(composer, num);
            case 16:
                return ComposableSingletons$SettingsScreenKt.chevronRowEndIcon(composer, num);
            case 17:
                return ComposableSingletons$SettingsScreenKt.widgetsIcon(composer, num);
            case 18:
                return ComposableSingletons$SettingsScreenKt.chevronRightIcon(composer, num);
            case 19:
                return ComposableSingletons$SettingsScreenKt.downloadIcon(composer, num);
            case 20:
                return ComposableSingletons$SettingsScreenKt.chevronRowIcon(composer, num);
            case 21:
                // From here on, every target belongs to the update dialogs holder.
                return ComposableSingletons$UpdateDialogsKt.autoAwesomeIconSecondary(composer, num);
            case 22:
                return ComposableSingletons$UpdateDialogsKt.installMobileIcon(composer, num);
            case 23:
                return ComposableSingletons$UpdateDialogsKt.allowUpdatesText(composer, num);
            case 24:
                return ComposableSingletons$UpdateDialogsKt.androidSourceText(composer, num);
            case 25:
                return ComposableSingletons$UpdateDialogsKt.checkForUpdatesText(composer, num);
            case 26:
                return ComposableSingletons$UpdateDialogsKt.systemUpdateIcon(composer, num);
            case 27:
                return ComposableSingletons$UpdateDialogsKt.notifyMeText(composer, num);
            case 28:
                return ComposableSingletons$UpdateDialogsKt.notificationDescriptionText(composer, num);
            default:
                // Reached by 29 and by any value below 0 or above 29.
                return ComposableSingletons$UpdateDialogsKt.notificationsActiveIcon(composer, num);
        }
    }
}
