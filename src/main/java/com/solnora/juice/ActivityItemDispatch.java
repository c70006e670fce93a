/*
 * Wraps one of two MainActivity actions on a MutableState item as a no-argument function, so one
 * class serves both. The kind fixed at construction picks which static method runs on each invoke.
 */
package com.solnora.juice;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ActivityItemDispatch implements Function0 {
    public final MainActivity activity;
    public final int kind;
    public final MutableState item;

    public ActivityItemDispatch(int i, MutableState mutableState, MainActivity mainActivity) {
        this.kind = i;
        this.activity = mainActivity;
        this.item = mutableState;
    }

    @Override
    public final Object invoke() {
        Object invoke;
        // Only kind 0 opens the item. Every other value, not just 1, dismisses it.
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
