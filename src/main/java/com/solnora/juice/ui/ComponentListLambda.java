/*
 * Captures two flags, an item list, an index and a title, and forwards them with the RowScope and
 * Composer it is invoked with to one connected-toggle composable.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import java.util.List;

public final class ComponentListLambda implements kotlin.jvm.functions.Function3 {
    public final boolean flagA;
    public final boolean flagB;
    public final List items;
    public final int index;
    public final String title;

    /**
     * The parameter order (index, flagA, items, flagB, title) differs from the callee's (flagA,
     * flagB, items, index, title), so callers must follow this signature rather than the callee's.
     */
    public ComponentListLambda(int index, boolean flagA, List items, boolean flagB, String title) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.items = items;
        this.index = index;
        this.title = title;
    }

    @Override
    public final Object invoke(Object p, Object p2, Object p3) {
        final androidx.compose.foundation.layout.RowScope contentScope = (androidx.compose.foundation.layout.RowScope) p;
        final Composer composer = (Composer) p2;
        final int n = (int) p3;
        return ComponentsKt.invokeConnectedToggle(flagA, flagB, items, index, title, contentScope, composer, 0);
    }
}
