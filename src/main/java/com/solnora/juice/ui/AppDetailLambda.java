/*
 * Binds an app detail and a mutable state so that one Function3 object can run one of two column
 * composables; invoke passes the captured values, the column scope and the composer it receives,
 * and uses 0 as the changed flags.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class AppDetailLambda implements kotlin.jvm.functions.Function3 {
    public final int detail;
    public final androidx.compose.runtime.MutableState modifier;
    public final Details.AppDetail state$delegate;

    public AppDetailLambda(Details.AppDetail appDetail, androidx.compose.runtime.MutableState mutableState, int i) {
        // The value 0 sends invoke to the day chart, and any other value sends it to the hourly
        // bars.
        this.detail = i;
        this.state$delegate = appDetail;
        this.modifier = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.detail) {
            case 0:
                return DetailScreensKt.appDetailDayChart(this.state$delegate, this.modifier, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
            default:
                return DetailScreensKt.appDetailHourlyBars(this.state$delegate, this.modifier, (androidx.compose.foundation.layout.ColumnScope) obj, (Composer) obj2, 0);
        }
    }
}
