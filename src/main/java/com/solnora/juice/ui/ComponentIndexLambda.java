/*
 * Stores an index and a kind, and when invoked with a Composer and an int renders a divider for
 * kind 0 and a vertical line for every other kind.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class ComponentIndexLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int index;

    public ComponentIndexLambda(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final Composer composer = (Composer) p;
        // Unboxing throws on a null or non-Integer argument, yet both callees still receive 0 as
        // their last argument.
        final int n = (int) p2;
        switch (kind) {
            case 0:
                return ComponentsKt.invokeDivider(index, composer, 0);
            default:
                return NowScreenKt.renderVLine(index, composer, 0);
        }
    }
}
