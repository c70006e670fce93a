/*
 * Carries three loosely typed objects and a kind. On invoke it casts them to the parameter types
 * of one of eight column composables and calls it with the column scope and the composer. Kinds 0
 * to 6 each map to a fixed target, and any other value maps to the widget call style rows. The
 * order and types of the objects therefore depend on kind: for kind 6 the first object is a
 * callback, while for the other kinds it is a string or a state.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import com.solnora.juice.update.WatchCard;
import com.solnora.juice.update.WatchUpdate;
import com.solnora.juice.widget.WKind;
import com.solnora.juice.widget.WidgetConfigActivityKt;

public final class ScreenContentLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object twelve;

    /**
     * The parameter names do not fit every kind: kind 0 stores three strings in these slots, and
     * kind 6 stores a callback, an update and an available card.
     */
    public ScreenContentLambda(Object block, Object retry, Object share, int i) {
        this.kind = i;
        this.first = block;
        this.second = retry;
        this.twelve = share;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                return DetailScreensKt.explainContent((String) this.first, (String) this.second, (String) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 1:
                return DeviceScreensKt.connectionRowsCard((DeviceDetailState) this.first, (kotlin.jvm.functions.Function1) this.second, (kotlin.jvm.functions.Function1) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            case 2:
                // Kinds 2 to 5 forward the third argument as changed flags, so it must be a
                // non-null Integer there; the other kinds pass 0.
                return InsightScreensKt.historyInsightsBody((HistoryInsights) this.first, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function1) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 3:
                return InsightScreensKt.backgroundContent((BackgroundState) this.first, (kotlin.jvm.functions.Function1) this.second, (kotlin.jvm.functions.Function1) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 4:
                return InsightScreensKt.healthExtrasBody((HealthExtras) this.first, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function0) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 5:
                return InsightScreensKt.exactScreen((ExactState) this.first, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function0) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 6:
                return WatchUpdateCardKt.watchUpdateAvailableContent((kotlin.jvm.functions.Function1) this.first, (WatchUpdate) this.second, (WatchCard.Available) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            default:
                // Here the third captured object is passed as a MutableState rather than as a
                // callback.
                return WidgetConfigActivityKt.callStyleRows((WKind) this.first, (kotlin.jvm.functions.Function1) this.second, (androidx.compose.runtime.MutableState) this.twelve, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
        }
    }
}
