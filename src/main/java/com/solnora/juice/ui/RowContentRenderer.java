package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;

/**
 * The row is cast without checks, and its type depends on kind. Kinds 0 to 8 expect HealthRow,
 * DeviceDetailState, SessionRow, ChangeRow, RunAppRow, ChargerRow, NowState, androidx.compose.ui.graphics.vector.ImageVector and
 * SettingsState in that order. Any other kind expects a List. A mismatch throws
 * ClassCastException.
 */
public final class RowContentRenderer implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object row;

    public RowContentRenderer(Object row, int kind) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        Object row = this.row;
        switch (kind) {
            case 0:
                return DeviceScreensKt.healthRowValueText((HealthRow) row, composer, 0);
            case 1:
                return DeviceScreensKt.healthPercentText((DeviceDetailState) row, composer, 0);
            case 2:
                return HistoryScreensKt.sessionRowAvatar((SessionRow) row, composer, 0);
            case 3:
                return InsightScreensKt.changeRowItem((ChangeRow) row, composer, changed);
            case 4:
                return InsightScreensKt.appLineItem((RunAppRow) row, composer, changed);
            case 5:
                return InsightScreensKt.chargerRowSummary((ChargerRow) row, composer, changed);
            case 6:
                return NowScreenKt.renderHealthPercent((NowState) row, composer, 0);
            case 7:
                return SettingsScreenKt.permIcon((androidx.compose.ui.graphics.vector.ImageVector) row, composer, changed);
            case 8:
                return SettingsScreenKt.syncAvatar((SettingsState) row, composer, changed);
            default:
                return UpdateDialogsKt.whatsNewBody((List) row, composer, 0);
        }
    }
}
