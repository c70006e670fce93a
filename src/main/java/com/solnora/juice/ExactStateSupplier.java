/*
 * Packages one of two MainActivity operations, a pairing scan or an exact run-detail action, as a
 * no-argument function. The constructor picks the kind and fixes which concrete types the shared
 * subject and extraState fields hold, and invoke casts them back to match.
 */
package com.solnora.juice;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableIntState;

import com.solnora.juice.ui.ExactState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

// The constructor used decides which handler runs.
public final class ExactStateSupplier implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final CoroutineScope scope;
    public final MutableState state;
    // A MutableState for kind 0, an ExactState for kind 1.
    public final Object subject;
    // A MutableIntState for kind 1.
    public final MutableState extraState;

    /**
     * Kind 0: the subject is a MutableState and extraState a plain MutableState. Both go to
     * startPairingScan, with the activity as the first argument.
     */
    public ExactStateSupplier(MainActivity mainActivity, CoroutineScope coroutineScope, MutableState mutableState, MutableState subjectState, MutableState extraState) {
        this.kind = 0;
        this.activity = mainActivity;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.subject = subjectState;
        this.extraState = extraState;
    }

    /**
     * Kind 1: a MutableIntState fits the MutableState-typed field, and invoke casts it back before
     * calling onRunDetailExact.
     */
    public ExactStateSupplier(ExactState exactState, CoroutineScope coroutineScope, MutableState mutableState, MainActivity mainActivity, MutableIntState stateHolder) {
        this.kind = 1;
        this.subject = exactState;
        this.scope = coroutineScope;
        this.state = mutableState;
        this.activity = mainActivity;
        this.extraState = stateHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: return MainActivity.startPairingScan(this.activity, this.scope, this.state, (MutableState) this.subject, this.extraState);
            // The casts match for instances built by these constructors, since kind is final and
            // is set together with the field types.
            default: return MainActivity.onRunDetailExact((ExactState) this.subject, this.scope, this.state, this.activity, (MutableIntState) this.extraState);
        }
    }
}
