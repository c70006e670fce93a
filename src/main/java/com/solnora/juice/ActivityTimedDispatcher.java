/*
 * Provides a two-argument content callback that forwards the Composer, plus a time and flags
 * captured at construction, to one of three MainActivity handlers.
 */
package com.solnora.juice;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ActivityTimedDispatcher implements Function2 {
    public final int kind;
    public final MainActivity activity;
    public final long time;
    public final int flags;

    public ActivityTimedDispatcher(MainActivity mainActivity, long time, int flags, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        // Time and flags are fixed at construction and passed to every handler; only the Composer
        // changes per call.
        this.time = time;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // The second argument is never read, and 0 is always passed as the last argument. Kind 1
        // selects powerSession, and any value other than 0 or 1 selects showChargeDetail.
        switch (this.kind) {
            case 0: return MainActivity.chargeDetail(this.activity, this.time, this.flags, (Composer) first, 0);
            case 1: return MainActivity.powerSession(this.activity, this.time, this.flags, (Composer) first, 0);
            default: return MainActivity.showChargeDetail(this.activity, this.time, this.flags, (Composer) first, 0);
        }
    }
}
