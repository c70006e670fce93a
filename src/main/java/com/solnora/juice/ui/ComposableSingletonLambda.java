/*
 * Maps an integer kind to one fixed composable with no captured data, and each call forwards the
 * Composer and the boxed Integer it is given to the renderer for that kind. Kinds are grouped by
 * screen: 0–3 go to health-alarm pieces, 4–7 to history screens, 8–20 to insight screens, 21 to
 * the now screen, and 22 onward to settings.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class ComposableSingletonLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public ComposableSingletonLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final Composer composer = (Composer) p;
        // This is a reference cast, so a null argument reaches the callee instead of throwing
        // here, unlike the int unboxing in the other lambdas of this package.
        final Integer n = (Integer) p2;
        switch (kind) {
            // Kinds 0 and 2 pick the on and off variants of the source tag, and 1 and 3 pick the
            // two avatars of that group.
            case 0:
                return ComposableSingletonsHealthAlarmsKt.invokeSourceTagOn(composer, n);
            case 1:
                return ComposableSingletonsHealthAlarmsKt.invokeBatteryProfileAvatar(composer, n);
            case 2:
                return ComposableSingletonsHealthAlarmsKt.invokeSourceTagOff(composer, n);
            case 3:
                return ComposableSingletonsHealthAlarmsKt.invokeThermostatAvatar(composer, n);
            case 4:
                return ComposableSingletonsHistoryScreensKt.emptyContent(composer, n);
            case 5:
                return ComposableSingletonsHistoryScreensKt.appsAvatar(composer, n);
            case 6:
                return ComposableSingletonsHistoryScreensKt.chevronIcon(composer, n);
            case 7:
                return ComposableSingletonsHistoryScreensKt.chevronIconOnSurface(composer, n);
            // Kinds 8 to 20 all resolve to insight-screen icons and labels, and 14 and 15 are two
            // variants of the fire-department icon.
            case 8:
                return ComposableSingletons$InsightScreensKt.calendarMonthIcon(composer, n);
            case 9:
                return ComposableSingletons$InsightScreensKt.bedtimeIcon(composer, n);
            case 10:
                return ComposableSingletons$InsightScreensKt.headphonesIcon(composer, n);
            case 11:
                return ComposableSingletons$InsightScreensKt.dateRangeIcon(composer, n);
            case 12:
                return ComposableSingletons$InsightScreensKt.nightsStayIcon(composer, n);
            case 13:
                return ComposableSingletons$InsightScreensKt.systemUpdateIcon(composer, n);
            case 14:
                return ComposableSingletons$InsightScreensKt.fireDepartmentIcon(composer, n);
            case 15:
                return ComposableSingletons$InsightScreensKt.hotFireDepartmentIcon(composer, n);
            case 16:
                return ComposableSingletons$InsightScreensKt.chargerNameLabel(composer, n);
            case 17:
                return ComposableSingletons$InsightScreensKt.nameLabel(composer, n);
            case 18:
                return ComposableSingletons$InsightScreensKt.cableIcon(composer, n);
            case 19:
                return ComposableSingletons$InsightScreensKt.terminalIconRow(composer, n);
            case 20:
                return ComposableSingletons$InsightScreensKt.terminalIcon(composer, n);
            // Kind 21 is the only kind taken from the now screen's own file rather than from a
            // singleton holder.
            case 21:
                return NowScreenKt.ecgHeartAvatar(composer, n);
            case 22:
                return ComposableSingletons$SettingsScreenKt.notificationsIcon(composer, n);
            case 23:
                return ComposableSingletons$SettingsScreenKt.batteryIcon(composer, n);
            case 24:
                return ComposableSingletons$SettingsScreenKt.boltIcon(composer, n);
            case 25:
                return ComposableSingletons$SettingsScreenKt.chevronRightTrailing(composer, n);
            case 26:
                return ComposableSingletons$SettingsScreenKt.batteryProfileIcon(composer, n);
            case 27:
                return ComposableSingletons$SettingsScreenKt.logoutIcon(composer, n);
            case 28:
                return ComposableSingletons$SettingsScreenKt.updateSpeedLabel(composer, n);
            // Kind 29, every higher value and every negative value fall through to the
            // design-capacity label, so an out-of-range kind does not throw here.
            default:
                return ComposableSingletons$SettingsScreenKt.designCapacityLabel(composer, n);
        }
    }
}
