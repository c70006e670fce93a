package com.solnora.juice.ui;

import Q.j_2;

import java.util.List;

/**
 * The constructor order (index, flagA, items, flagB, title) differs from the order passed to
 * invokeConnectedToggle. Swapping the two booleans at a call site still compiles.
 */
public final class ComponentListLambda implements Y4.f_2 {
    public final boolean flagA;
    public final boolean flagB;
    public final List items;
    public final int index;
    public final String title;

    public ComponentListLambda(int index, boolean flagA, List items, boolean flagB, String title) {
        this.flagA = flagA;
        this.flagB = flagB;
        this.items = items;
        this.index = index;
        this.title = title;
    }

    @Override
    public final Object c(Object p, Object p2, Object p3) {
        final u.l0_2 contentScope = (u.l0_2) p;
        final j_2 composer = (j_2) p2;
        final int n = (int) p3;
        return ComponentsKt.invokeConnectedToggle(flagA, flagB, items, index, title, contentScope, composer, n);
    }
}
