/*
 * No-argument click action carrying an id, a mutable state and a callback. Mode 0 forwards them to
 * setTap and any other mode to setOpenAction, in id, state, callback order.
 */
package com.solnora.juice.widget;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WidgetSlotThunk implements Function0 {
    public final int mode;
    public final Function1 action;
    public final int id;
    public final MutableState slot;

    /**
     * The mode comes last here, after id, state and callback.
     */
    public WidgetSlotThunk(int id, MutableState state, Function1 callback, int mode) {
        this.mode = mode;
        this.id = id;
        this.slot = state;
        this.action = callback;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        int id = this.id;
        Function1 callback = this.action;
        switch (mode) {
            case 0:
                return WidgetConfigActivityKt.setTap(id, this.slot, callback);
            default:
                return WidgetConfigActivityKt.setOpenAction(id, this.slot, callback);
        }
    }
}
