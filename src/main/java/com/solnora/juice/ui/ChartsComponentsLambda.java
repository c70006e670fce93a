package com.solnora.juice.ui;

import Q.j_2;

import g0.o_2;

import java.util.List;

public final class ChartsComponentsLambda implements Y4.e_2 {
    public final int kind;
    public final Object content;
    public final o_2 modifier;
    public final int flags1;
    public final int flags2;

    public ChartsComponentsLambda(Object content, o_2 modifier, int n, int n2, int kind) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
        this.flags1 = n;
        this.flags2 = n2;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        // Kind 0 treats content as a List for the charts rows. Any other kind treats it as a
        // String for the info note. The modifier and both flag values pass through unchanged.
        switch (this.kind) {
            default: {
                j_2 c_2 = (j_2)target;
                int n_2 = (Integer)arg;
                return ComponentsKt.invokeInfoNote((String)this.content, this.modifier, this.flags1, this.flags2, c_2, n_2);
            }
            case 0: 
        }
        j_2 c = (j_2)target;
        int n = (Integer)arg;
        return ChartsKt.chartsRowsBlock((List)this.content, this.modifier, this.flags1, this.flags2, c, n);
    }
}
