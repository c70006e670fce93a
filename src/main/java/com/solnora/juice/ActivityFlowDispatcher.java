/*
 * Bridges a one-argument function to two MainActivity pairing handlers. Each instance carries a
 * coroutine scope, three mutable states and the activity, and passes all of them unchanged, in the
 * order they were given to the constructor, to whichever handler its kind selects.
 */
package com.solnora.juice;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import com.solnora.juice.core.Pairing;

public final class ActivityFlowDispatcher implements Function1 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MainActivity activity;
    public final MutableState thirdState;

    public ActivityFlowDispatcher(CoroutineScope coroutineScope, MutableState firstState, MutableState secondState, MainActivity mainActivity, MutableState thirdState, int kind) {
        this.kind = kind;
        this.scope = coroutineScope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.activity = mainActivity;
        this.thirdState = thirdState;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a Pairing.Qr argument and every other kind expects a String. An argument
        // of the other type throws ClassCastException at the cast.
        switch (this.kind) {
            case 0: return MainActivity.onPairSelect(this.scope, this.firstState, this.secondState, this.activity, this.thirdState, (Pairing.Qr) value);
            default: return MainActivity.onPairInput(this.scope, this.firstState, this.secondState, this.activity, this.thirdState, (String) value);
        }
    }
}
