/*
 * Holds a coroutine scope and the activity and, when invoked, hands both to one of two
 * MainActivity launch methods: refresh for kind 0 and sync otherwise. It returns whatever that
 * method returns.
 */
package com.solnora.juice;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

public final class BoundDataDispatch implements Function0 {
    public final MainActivity activity;
    public final CoroutineScope data;
    public final int kind;

    /**
     * The argument order differs from the sibling dispatch classes: scope first, then activity,
     * then kind.
     */
    public BoundDataDispatch(CoroutineScope coroutineScope, MainActivity mainActivity, int i) {
        this.kind = i;
        this.data = coroutineScope;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Object invoke;
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = this.data;
                invoke = MainActivity.launchRefresh(coroutineScope, this.activity);
                return invoke;
            default:
                CoroutineScope coroutineScope2 = this.data;
                invoke = MainActivity.launchSync(coroutineScope2, this.activity);
                return invoke;
        }
    }
}
