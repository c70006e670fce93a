/*
 * Binds a SettingsActions and a SettingsState into a no-argument callback. The callback calls one
 * of four SettingsScreenKt actions picked by kind, passing the actions first and the state second.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;

public final class SettingsActionHandler implements Function0 {
    public final int kind;
    public final SettingsActions actions;
    public final SettingsState state;

    public SettingsActionHandler(int kind, SettingsActions settingsActions, SettingsState settingsState) {
        this.kind = kind;
        this.actions = settingsActions;
        this.state = settingsState;
    }

    /**
     * The two-argument constructor fixes kind 1, so it always yields the toggleLiveNotif callback.
     */
    public SettingsActionHandler(SettingsActions settingsActions, SettingsState settingsState) {
        this.kind = 1;
        this.state = settingsState;
        this.actions = settingsActions;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 2 use the set functions, setNowBarIfLive and setPillOthers, while 1 and the
        // default use the toggle functions.
        switch (this.kind) {
            case 0:
                {
                    SettingsState settingsState = this.state;
                    return SettingsScreenKt.setNowBarIfLive(this.actions, settingsState);
                }
            case 1:
                {
                    SettingsState settingsState = this.state;
                    return SettingsScreenKt.toggleLiveNotif(this.actions, settingsState);
                }
            case 2:
                {
                    SettingsState settingsState = this.state;
                    return SettingsScreenKt.setPillOthers(this.actions, settingsState);
                }
            // Kind 3 and any other value, negatives included, reach togglePillOthers.
            default:
                {
                    SettingsState settingsState = this.state;
                    return SettingsScreenKt.togglePillOthers(this.actions, settingsState);
                }
        }
    }
}
