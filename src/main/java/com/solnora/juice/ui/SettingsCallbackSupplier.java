/*
 * Binds SettingsActions and two MutableState holders into a no-argument save callback, with kind
 * choosing the target.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class SettingsCallbackSupplier implements Function0 {
    public final int kind;
    public final SettingsActions actions;
    public final MutableState first;
    public final MutableState second;

    public SettingsCallbackSupplier(SettingsActions settingsActions, MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.actions = settingsActions;
        this.first = firstState;
        this.second = secondState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls saveDeviceName and every other value calls saveDesignCapacity. Both receive
        // actions, first and second in that order, so swapping the states at construction swaps
        // them in the call.
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.saveDeviceName(this.actions, this.first, this.second);
            default:
                return SettingsScreenKt.saveDesignCapacity(this.actions, this.first, this.second);
        }
    }
}
