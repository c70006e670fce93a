/*
 * Binds one MutableState to a composable chosen by kind and forwards it, with the Composer and int
 * received at invoke, to a charger row, the chargers content, design-capacity help or hint text,
 * or a notice, rename or leave dialog.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

/**
 * Seven renderers share one MutableState. Kinds 0 and 1 go to the insight screens and 2 to 5 to
 * settings. Every other value, including negatives, shows leaveDialogContent.
 */
public final class SettingsIndexLambda implements Function2 {
    public final int kind;
    public final MutableState callback;

    public SettingsIndexLambda(MutableState callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final Composer composer = (Composer) p;
        // Unboxing throws on a null or non-Integer second argument before any branch runs, and the
        // int then reaches every renderer unchanged.
        final int n = (int) p2;
        switch (kind) {
            case 0:
                return InsightScreensKt.chargerRowItem(callback, composer, n);
            case 1:
                return InsightScreensKt.chargersContent(callback, composer, n);
            case 2:
                return SettingsScreenKt.designCapacityHelp(callback, composer, n);
            case 3:
                return SettingsScreenKt.designHintText(callback, composer, n);
            case 4:
                return SettingsScreenKt.showNoticeDialog(callback, composer, n);
            case 5:
                return SettingsScreenKt.renameDialog(callback, composer, n);
            default:
                return SettingsScreenKt.leaveDialogContent(callback, composer, n);
        }
    }
}
