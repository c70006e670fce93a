package com.solnora.juice;

import i5.B_2;

import Y4.a_2;

public final class BoundDataDispatch implements a_2 {
    public final MainActivity activity;
    public final B_2 data;
    public final int kind;

    /**
     * The first parameter becomes data and leads both launch calls. Kind 0 launches a refresh and
     * any other kind a sync.
     */
    public BoundDataDispatch(B_2 coroutineScope, MainActivity mainActivity, int i) {
        this.kind = i;
        this.data = coroutineScope;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        Object invoke;
        switch (this.kind) {
            case 0:
                B_2 coroutineScope = this.data;
                invoke = MainActivity.launchRefresh(coroutineScope, this.activity);
                return invoke;
            default:
                B_2 coroutineScope2 = this.data;
                invoke = MainActivity.launchSync(coroutineScope2, this.activity);
                return invoke;
        }
    }
}
