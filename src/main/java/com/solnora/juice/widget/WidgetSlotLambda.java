/*
 * Column-scoped slot content that hands its stored callback and mutable state to one of two
 * WidgetConfigActivityKt sections. Mode 0 renders callAppearance; any other mode renders
 * callTapOptions.
 */
package com.solnora.juice.widget;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class WidgetSlotLambda implements Function3 {
    public final int mode;
    public final Function1 action;
    public final MutableState slot;

    /**
     * Unlike the sibling wrappers, mode comes first here, followed by the state and then the
     * callback.
     */
    public WidgetSlotLambda(int mode, MutableState state, Function1 callback) {
        this.mode = mode;
        this.action = callback;
        this.slot = state;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        ColumnScope scope = (ColumnScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (mode) {
            case 0:
                return WidgetConfigActivityKt.callAppearance(this.action, this.slot, scope, composer, 0);
            default:
                return WidgetConfigActivityKt.callTapOptions(this.action, this.slot, scope, composer, 0);
        }
    }
}
