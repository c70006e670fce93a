/*
 * Pairs settings actions with two mutable states so that one Function2 can call either the design
 * save button or the rename done button, forwarding the composer and the Integer changed flags it
 * receives.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public final class SettingsLambda implements Function2 {
    public final int kind;
    public final MutableState first;
    public final MutableState second;
    public final SettingsActions state$delegate;

    public SettingsLambda(SettingsActions settingsActions, MutableState mutableState, MutableState mutableState2, int i) {
        // The value 0 selects the design save button, and any other value selects the rename done
        // button.
        this.kind = i;
        this.state$delegate = settingsActions;
        this.first = mutableState;
        this.second = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer d = (Composer) obj;
                return SettingsScreenKt.designSaveButton(this.state$delegate, this.first, this.second, d, ((Integer) obj2).intValue());
            default:
                Composer d2 = (Composer) obj;
                return SettingsScreenKt.renameDoneButton(this.state$delegate, this.first, this.second, d2, ((Integer) obj2).intValue());
        }
    }
}
