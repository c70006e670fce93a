/*
 * Turns a two-argument function call into one of three MainActivity calls selected by kind, with
 * the activity captured once at construction.
 */
package com.solnora.juice;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ActivityIndexPairDispatcher implements Function2 {
    public final int kind;
    public final MainActivity activity;

    public ActivityIndexPairDispatcher(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Kinds 0 and 1 read only the first argument, as a Composer, and pass 0 as the last
        // argument. Other kinds unbox both arguments as Integers.
        switch (this.kind) {
            case 0: return MainActivity.onCatDb(this.activity, (Composer) first, 0);
            case 1: return MainActivity.onCreateContent(this.activity, (Composer) first, 0);
            default: return MainActivity.onSettingsPick(this.activity, ((Integer) first).intValue(), ((Integer) second).intValue());
        }
    }
}
