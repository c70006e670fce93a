/*
 * Wraps one of two MainActivity handlers as a no-argument function that captures the activity, a
 * mutable state and a coroutine scope.
 */
package com.solnora.juice;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// The constructor used decides which handler runs.
public final class ActivityLazyFactory implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final MutableState state;
    public final CoroutineScope scope;

    /**
     * The argument order (activity, state, scope) selects kind 0, the pairing-overlay close
     * handler.
     */
    public ActivityLazyFactory(MainActivity mainActivity, MutableState mutableState, CoroutineScope coroutineScope) {
        this.kind = 0;
        this.activity = mainActivity;
        this.state = mutableState;
        this.scope = coroutineScope;
    }

    /**
     * The same three types in the order (scope, state, activity) select kind 1, the root prompt,
     * so swapping the argument order at a call site changes which handler runs.
     */
    public ActivityLazyFactory(CoroutineScope coroutineScope, MutableState mutableState, MainActivity mainActivity) {
        this.kind = 1;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return MainActivity.onPairingOverlayClose(this.activity, this.state, this.scope);
            default: return MainActivity.onRootPrompt(this.activity, this.state, this.scope);
        }
    }
}
