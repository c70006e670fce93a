/*
 * Renders one settings switch row as a Compose two-argument lambda of Composer and changed
 * Integer. It calls a SettingsScreenKt function picked by kind with the stored state and actions.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class SettingsRowContent implements Function2 {
    public final int kind;
    public final SettingsState state;
    public final SettingsActions actions;

    /**
     * Takes actions before state, while every target receives state before actions.
     */
    public SettingsRowContent(int kind, SettingsActions settingsActions, SettingsState settingsState) {
        this.kind = kind;
        this.state = settingsState;
        this.actions = settingsActions;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Composer composer = (Composer) obj;
        int changed = (Integer) obj2;
        switch (kind) {
            case 0:
                return SettingsScreenKt.nowBarSwitch(this.state, this.actions, composer, changed);
            case 1:
                return SettingsScreenKt.pillOthersSwitch(this.state, this.actions, composer, changed);
            case 2:
                return SettingsScreenKt.pillRingsSwitch(this.state, this.actions, composer, changed);
            case 3:
                return SettingsScreenKt.liveNotifSwitch(this.state, this.actions, composer, changed);
            // Kind 4 and any other value reach syncSwitchRow, while kinds 0 to 3 each have their
            // own switch.
            default:
                return SettingsScreenKt.syncSwitchRow(this.state, this.actions, composer, changed);
        }
    }
}
