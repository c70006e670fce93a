package com.solnora.juice.ui;

import Q.j_2;

import u.u_2;

/**
 * One class serves three settings sections, and kind picks which one c renders. 0 renders the
 * Fahrenheit section, 1 the sync section, and any other value the advanced section.
 */
public final class SettingsContentRenderer implements Y4.f_2 {
    public final int kind;
    public final SettingsActions actions;
    public final SettingsState state;
    public final Q.b0_2 extra;

    public SettingsContentRenderer(SettingsActions settingsActions, SettingsState settingsState, Q.b0_2 extraState, int kind) {
        this.kind = kind;
        this.actions = settingsActions;
        this.state = settingsState;
        this.extra = extraState;
    }

    /**
     * This constructor always renders the sync section (kind 1), whatever state it is given.
     */
    public SettingsContentRenderer(SettingsState settingsState, SettingsActions settingsActions, Q.b0_2 extraState) {
        this.kind = 1;
        this.state = settingsState;
        this.actions = settingsActions;
        this.extra = extraState;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3) {
        // The arguments are cast without checks. A wrong type throws ClassCastException, and a
        // null obj3 throws NullPointerException on unboxing.
        switch (this.kind) {
            case 0:
                {
                    u_2 scope = (u_2) obj;
                    j_2 composer = (j_2) obj2;
                    int changed = (Integer) obj3;
                    return SettingsScreenKt.fahrenheitSection(this.actions, this.state, this.extra, scope, composer, changed);
                }
            case 1:
                {
                    u_2 scope = (u_2) obj;
                    j_2 composer = (j_2) obj2;
                    int changed = (Integer) obj3;
                    return SettingsScreenKt.syncSection(this.actions, this.state, this.extra, scope, composer, changed);
                }
            default:
                {
                    u_2 scope = (u_2) obj;
                    j_2 composer = (j_2) obj2;
                    int changed = (Integer) obj3;
                    return SettingsScreenKt.advancedSection(this.actions, this.state, this.extra, scope, composer, changed);
                }
        }
    }
}
