package com.solnora.juice.widget;

import Q.b0_2;
import Q.j_2;

import Y4.c_2;
import Y4.f_2;

import u.u_2;

public final class WidgetSlotLambda implements f_2 {
    public final int mode;
    public final c_2 action;
    public final b0_2 slot;

    /**
     * Unlike the sibling classes, mode comes first here; the state and callback follow.
     */
    public WidgetSlotLambda(int mode, b0_2 state, c_2 callback) {
        this.mode = mode;
        this.action = callback;
        this.slot = state;
    }

    @Override
    public final Object c(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        u_2 scope = (u_2) scopeArg;
        j_2 composer = (j_2) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Mode 0 renders the appearance slot; any other value renders the tap options.
        switch (mode) {
            case 0:
                return WidgetConfigActivityKt.callAppearance(this.action, this.slot, scope, composer, intValue);
            default:
                return WidgetConfigActivityKt.callTapOptions(this.action, this.slot, scope, composer, intValue);
        }
    }
}
