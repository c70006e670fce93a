package com.solnora.juice.widget;

import Q.b0_2;

import Y4.a_2;
import Y4.c_2;

public final class WidgetSlotThunk implements a_2 {
    public final int mode;
    public final c_2 action;
    public final int id;
    public final b0_2 slot;

    /**
     * Parameter order is id, state, callback, mode.
     */
    public WidgetSlotThunk(int id, b0_2 state, c_2 callback, int mode) {
        this.mode = mode;
        this.id = id;
        this.slot = state;
        this.action = callback;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        int id = this.id;
        c_2 callback = this.action;
        // Mode 0 sets the tap; any other value sets the open action, with the same id, slot and
        // callback.
        switch (mode) {
            case 0:
                return WidgetConfigActivityKt.setTap(id, this.slot, callback);
            default:
                return WidgetConfigActivityKt.setOpenAction(id, this.slot, callback);
        }
    }
}
