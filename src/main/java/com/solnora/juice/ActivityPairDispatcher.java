/*
 * Routes a two-argument content call to one of two MainActivity handlers, passing the captured
 * state and activity along with the Composer.
 */
package com.solnora.juice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

public final class ActivityPairDispatcher implements Function2 {
    public final int kind;
    public final MutableState state;
    public final MainActivity activity;

    public ActivityPairDispatcher(int kind, MutableState mutableState, MainActivity mainActivity) {
        this.kind = kind;
        this.state = mutableState;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Only the first argument is used, cast to Composer. The second is ignored and 0 is passed
        // in its place. Any kind other than 0 runs runsListContent.
        switch (this.kind) {
            case 0: return MainActivity.onDemandContent(this.state, this.activity, (Composer) first, 0);
            default: return MainActivity.runsListContent(this.state, this.activity, (Composer) first, 0);
        }
    }
}
