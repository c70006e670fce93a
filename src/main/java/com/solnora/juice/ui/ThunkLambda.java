/*
 * Runs one of six zero-argument reads behind a Function0, chosen by kind: a scroll value, a
 * readout action, or a fraction from device, health, now or running download state.
 */
package com.solnora.juice.ui;

import com.solnora.juice.update.Updates;

public final class ThunkLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object state$delegate;

    public ThunkLambda(Object obj, int i) {
        // The object must match the type its kind expects, since each case casts it; kind 5 and
        // every higher value read download progress.
        this.kind = i;
        this.state$delegate = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return KeepScrollKt.getScrollValue((androidx.compose.foundation.ScrollState) this.state$delegate);
            case 1:
                return DetailScreensKt.readoutAction((kotlin.jvm.functions.Function0) this.state$delegate);
            case 2:
                return DeviceScreensKt.batteryFraction((DeviceRowState) this.state$delegate);
            case 3:
                return HealthAlarmsKt.healthFraction((HealthState) this.state$delegate);
            case 4:
                return NowScreenKt.pctToFraction((NowState) this.state$delegate);
            default:
                return UpdateDialogsKt.getProgressFraction((Updates.Download.Running) this.state$delegate);
        }
    }
}
