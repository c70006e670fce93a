package com.solnora.juice.widget;

import Y4.a_2;
import Y4.c_2;

public final class WidgetConfigThunk implements a_2 {
    public final int mode;
    public final c_2 action;
    public final int count;
    public final int index;

    /**
     * Parameter order is callback, index, count, mode.
     */
    public WidgetConfigThunk(c_2 callback, int index, int count, int mode) {
        this.mode = mode;
        this.action = callback;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        int count = this.count;
        // Mode 0 decrements and any other value increments; index and count pass through unchecked
        // here.
        switch (mode) {
            case 0:
                return WidgetConfigActivityKt.decrementStepper(this.action, this.index, count);
            default:
                return WidgetConfigActivityKt.incrementStepper(this.action, this.index, count);
        }
    }
}
