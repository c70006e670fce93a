/*
 * Sends one captured state object to one of fourteen scoped composables, chosen by kind: 0 to 12
 * each map to their own call, and any other value renders the watch update row. The first invoke
 * argument is the receiver scope (animated visibility, column, row or flow row, depending on the
 * target) and the second is the composer. Kinds 6 to 9, 11 and 12 unbox the third argument and
 * forward it as changed flags; the others pass 0 and ignore it.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import com.solnora.juice.update.WatchUpdate;

public final class NavContentLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object state$delegate;

    /**
     * The kind and the object must match, because each case casts to a specific state type; a
     * mismatched non-null object fails only when invoke runs.
     */
    public NavContentLambda(Object obj, int i) {
        this.kind = i;
        this.state$delegate = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return JuiceUiKt.renderNavItem((NavItem) this.state$delegate, (androidx.compose.animation.AnimatedVisibilityScope) obj, (Composer) obj2, 0);
            case 1:
                return DetailScreensKt.detailCard((DetailState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 2:
                return DeviceScreensKt.syncedPrivatelyNote((PairState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 3:
                // This target takes a RowScope, so the caller must pass a row scope here rather
                // than a column scope.
                return HealthAlarmsKt.drawProtectionButtonLabel((AlarmsState) this.state$delegate, (androidx.compose.foundation.layout.RowScope) obj, (Composer) obj2, 0);
            case 4:
                return HealthAlarmsKt.drawCapacityHistory((HealthState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 5:
                return HistoryScreensKt.appsStatusText((AppsState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 6:
                // From here through case 9 the third argument is unboxed, so it must be a non-null
                // Integer.
                return InsightScreensKt.compareCard((CompareState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 7:
                return InsightScreensKt.runAppsLineItem((RunRow) this.state$delegate, (androidx.compose.foundation.layout.FlowRowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 8:
                return InsightScreensKt.runDetailContent((RunDetailState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 9:
                return InsightScreensKt.insightsSettingsContent((InsightsSettingsState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 10:
                return NowScreenKt.renderHealthCard((NowState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 11:
                return SettingsScreenKt.batteryInsightsRow((SettingsActions) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 12:
                // Here the captured object is itself the MutableState, and it is passed on without
                // being read.
                return SettingsScreenKt.leaveGroupRow((androidx.compose.runtime.MutableState) this.state$delegate, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return WatchUpdateCardKt.watchUpdateRowContent((WatchUpdate) this.state$delegate, (androidx.compose.foundation.layout.RowScope) obj, (Composer) obj2, 0);
        }
    }
}
