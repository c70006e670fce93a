/*
 * Each of the six handlers expects its own argument type, and invoke casts or unboxes the single
 * argument to match before calling the handler with the captured activity.
 */
package com.solnora.juice;

import kotlin.jvm.functions.Function1;

import com.solnora.juice.update.WatchUpdate;

// Forwards a single argument to the MainActivity handler selected by kind.
public final class MainActivityDispatcher implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityDispatcher(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        // Kinds 0, 2 and 3 unbox a Boolean, 1 takes a WatchUpdate, 4 takes a String, and any other
        // value unboxes a Long for runsTabHandler. A mismatched argument throws at the cast.
        switch (this.kind) {
            case 0: return MainActivity.setUpdateNotify(this.activity, ((Boolean) value).booleanValue());
            case 1: return MainActivity.onWatchUpdate(this.activity, (WatchUpdate) value);
            case 2: return MainActivity.onSettingsToggle(this.activity, ((Boolean) value).booleanValue());
            case 3: return MainActivity.setAlarmNotify(this.activity, ((Boolean) value).booleanValue());
            case 4: return MainActivity.heatTabEntry(this.activity, (String) value);
            default: return MainActivity.runsTabHandler(this.activity, ((Long) value).longValue());
        }
    }
}
