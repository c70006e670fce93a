/*
 * Holds a one-argument callback and a boolean, and when invoked with no arguments picks one of
 * four actions by kind.
 */
package com.solnora.juice.ui;

import com.solnora.juice.widget.WidgetConfigActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BooleanActionLambda implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final boolean enabled;

    public BooleanActionLambda(Function1 r, int kind, boolean bl) {
        this.kind = kind;
        this.callback = r;
        this.enabled = bl;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to the level alarm toggle and kind 1 to the insight helper. Kind 2 leaves
        // the switch for the widget helper. Any other kind, negative ones included, calls the
        // callback with the negated flag, so an enabled value of true sends false.
        switch (this.kind) {
            default: {
                Boolean bl2 = !this.enabled;
                this.callback.invoke(bl2);
                return Unit.INSTANCE;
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
