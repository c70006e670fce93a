package com.solnora.juice.ui;

import Q.j_2;

/**
 * Kind 0 draws a divider from ComponentsKt, and any other value a vertical line from NowScreenKt,
 * both keyed by index.
 */
public final class ComponentIndexLambda implements Y4.e_2 {
    public final int kind;
    public final int index;

    public ComponentIndexLambda(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final j_2 composer = (j_2) p;
        final int n = (int) p2;
        switch (kind) {
            case 0:
                return ComponentsKt.invokeDivider(index, composer, n);
            default:
                return NowScreenKt.renderVLine(index, composer, n);
        }
    }
}
