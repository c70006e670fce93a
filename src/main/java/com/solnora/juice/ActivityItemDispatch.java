package com.solnora.juice;

import Q.b0_2;

import Y4.a_2;

public final class ActivityItemDispatch implements a_2 {
    public final MainActivity activity;
    public final int kind;
    public final b0_2 item;

    /**
     * Kind comes first here, unlike the other dispatchers. Kind 0 opens the item and any other
     * value dismisses it.
     */
    public ActivityItemDispatch(int i, b0_2 mutableState, MainActivity mainActivity) {
        this.kind = i;
        this.activity = mainActivity;
        this.item = mutableState;
    }

    @Override
    public final Object invoke() {
        Object invoke;
        switch (this.kind) {
            case 0:
                invoke = MainActivity.openItem(this.activity, this.item);
                return invoke;
            default:
                invoke = MainActivity.dismissItem(this.activity, this.item);
                return invoke;
        }
    }
}
