/*
 * A composable body, taking a Composer and an Integer, that renders either a list of chart rows or
 * an info note. Both paths use the same captured content, modifier and two int values, and kind
 * picks the path.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import java.util.List;

public final class ChartsComponentsLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object content;
    public final Modifier modifier;
    public final int flags1;
    public final int flags2;

    public ChartsComponentsLambda(Object content, Modifier modifier, int n, int n2, int kind) {
        this.kind = kind;
        this.content = content;
        this.modifier = modifier;
        this.flags1 = n;
        this.flags2 = n2;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        // Kind 0 leaves the switch and treats content as a List; every other kind treats it as a
        // String, so content of the wrong type fails the cast. The Integer argument is unboxed,
        // but each call passes 0 in its place.
        switch (this.kind) {
            default: {
                Composer c_2 = (Composer)target;
                int n_2 = (Integer)arg;
                return ComponentsKt.invokeInfoNote((String)this.content, this.modifier, this.flags1, this.flags2, c_2, 0);
            }
            case 0: 
        }
        Composer c = (Composer)target;
        int n = (Integer)arg;
        return ChartsKt.chartsRowsBlock((List)this.content, this.modifier, this.flags1, this.flags2, c, 0);
    }
}
