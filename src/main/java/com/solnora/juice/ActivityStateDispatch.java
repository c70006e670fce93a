/*
 * Bundles a MainActivity and an ExactState into a no-argument function whose kind chooses between
 * starting, stopping or refreshing that state. The choice is fixed at construction and applied
 * again on every invoke.
 */
package com.solnora.juice;

import com.solnora.juice.ui.ExactState;

import kotlin.jvm.functions.Function0;

public final class ActivityStateDispatch implements Function0 {
    public final MainActivity activity;
    public final int kind;
    public final ExactState state;

    public ActivityStateDispatch(MainActivity mainActivity, ExactState exactState, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.state = exactState;
    }

    @Override
    public final Object invoke() {
        Object invoke;
        // Kinds 0 and 1 are matched explicitly. Any other value, including a negative one, falls
        // through to refresh.
        switch (this.kind) {
            case 0:
                invoke = MainActivity.startExact(this.activity, this.state);
                return invoke;
            case 1:
                invoke = MainActivity.stopExact(this.activity, this.state);
                return invoke;
            default:
                invoke = MainActivity.refreshExact(this.activity, this.state);
                return invoke;
        }
    }
}
