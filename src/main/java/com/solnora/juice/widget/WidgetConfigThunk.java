/*
 * No-argument action that steps a value at a fixed index. Mode 0 calls decrementStepper and any
 * other mode incrementStepper, each with the stored callback, index and count.
 */
package com.solnora.juice.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WidgetConfigThunk implements Function0 {
    public final int mode;
    public final Function1 action;
    public final int count;
    public final int index;

    /**
     * Order is callback, index, count, then mode. Index and count are both ints, so a call that
     * swaps them still compiles.
     */
    public WidgetConfigThunk(Function1 callback, int index, int count, int mode) {
        this.mode = mode;
        this.action = callback;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        int count = this.count;
        switch (mode) {
            case 0:
                return WidgetConfigActivityKt.decrementStepper(this.action, this.index, count);
            default:
                return WidgetConfigActivityKt.incrementStepper(this.action, this.index, count);
        }
    }
}
