package com.solnora.juice.ui;

import J4.u_2;

import com.solnora.juice.widget.WidgetConfigActivityKt;

public final class BooleanActionLambda implements Y4.a_2 {
    public final int kind;
    public final Y4.c_2 callback;
    public final boolean enabled;

    public BooleanActionLambda(Y4.c_2 r, int kind, boolean bl) {
        this.kind = kind;
        this.callback = r;
        this.enabled = bl;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 2 pass the captured flag to a helper. Any other kind calls the callback with
        // the negation, so a stored true sends false.
        switch (this.kind) {
            default: {
                Boolean bl2 = !this.enabled;
                this.callback.invoke(bl2);
                return u_2.a;
            }
            case 0: {
                return HealthAlarmsKt.toggleLevelAlarm(this.callback, this.enabled);
            }
            case 1: {
                return InsightScreensKt.hasXAxis(this.callback, this.enabled);
            }
            case 2: 
        }
        return WidgetConfigActivityKt.invokeAsync(this.callback, this.enabled);
    }
}
