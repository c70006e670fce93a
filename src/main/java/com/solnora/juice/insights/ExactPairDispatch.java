/*
 * Binds one captured value into a one-argument function. Kinds 0 and 1 compare it with a string
 * through Exact.matchesKey or matchesValue, while other kinds pass the string to Exact.onTapLine
 * with the value cast to Tap.
 */
package com.solnora.juice.insights;

import kotlin.jvm.functions.Function1;

public final class ExactPairDispatch implements Function1<Object, Object> {
    public final int kind;
    public final Object value;

    public ExactPairDispatch(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        Object h;
        switch (this.kind) {
            case 0:
                h = Exact.matchesKey((String) this.value, (String) obj);
                return h;
            case 1:
                h = Exact.matchesValue((String) this.value, (String) obj);
                return h;
            default:
                h = Exact.onTapLine((Exact.Tap) this.value, (String) obj);
                return h;
        }
    }
}
