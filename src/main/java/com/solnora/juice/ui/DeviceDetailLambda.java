/*
 * A column-scoped composable body that draws one section of the device detail screen from the
 * captured DeviceDetailState.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.ColumnScope;

public final class DeviceDetailLambda implements kotlin.jvm.functions.Function3 {
    public final int kind;
    public final DeviceDetailState state;

    public DeviceDetailLambda(DeviceDetailState deviceDetailState, int kind) {
        this.kind = kind;
        this.state = deviceDetailState;
    }

    @Override
    public final Object invoke(Object target, Object arg1, Object arg2) {
        // All three arguments are cast before the switch, so a wrong receiver or a null int fails
        // whatever the kind.
        ColumnScope scope = (ColumnScope)target;
        Composer c = (Composer)arg1;
        int n = (Integer)arg2;
        // Kind 0 draws the summary, kind 1 the stats, and any other kind the actions section; each
        // passes 0 instead of the caller's int.
        switch (this.kind) {
            default: {
                return DeviceScreensKt.detailActionsSection(this.state, scope, c, 0);
            }
            case 1: {
                return DeviceScreensKt.detailStatsSection(this.state, scope, c, 0);
            }
            case 0: 
        }
        return DeviceScreensKt.detailSummarySection(this.state, scope, c, 0);
    }
}
