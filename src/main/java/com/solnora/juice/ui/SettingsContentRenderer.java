/*
 * Stores settings actions, state and one extra MutableState, and renders a settings section as a
 * Compose three-argument lambda of ColumnScope, Composer and changed Integer. Each branch passes
 * the three stored values, then the scope, composer and changed, to a SettingsScreenKt function,
 * so all three sections share one call shape.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.ColumnScope;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.MutableState;

/**
 * One class serves three settings sections, and kind picks which one invoke renders. 0 renders the
 * Fahrenheit section, 1 the sync section, and any other value the advanced section.
 */
public final class SettingsContentRenderer implements Function3 {
    public final int kind;
    public final SettingsActions actions;
    public final SettingsState state;
    public final MutableState extra;

    /**
     * General constructor: kind is the last parameter and has no range check.
     */
    public SettingsContentRenderer(SettingsActions settingsActions, SettingsState settingsState, MutableState extraState, int kind) {
        this.kind = kind;
        this.actions = settingsActions;
        this.state = settingsState;
        this.extra = extraState;
    }

    /**
     * Takes state before actions and fixes kind 1. For example, new SettingsContentRenderer(s, a,
     * m) ends in syncSection(a, s, m, scope, composer, changed).
     */
    public SettingsContentRenderer(SettingsState settingsState, SettingsActions settingsActions, MutableState extraState) {
        this.kind = 1;
        this.state = settingsState;
        this.actions = settingsActions;
        this.extra = extraState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.kind) {
            case 0:
                {
                    ColumnScope scope = (ColumnScope) obj;
                    Composer composer = (Composer) obj2;
                    // obj3 is unboxed here, so a null changed value throws NullPointerException
                    // before the section runs. Otherwise the value is forwarded as is.
                    int changed = (Integer) obj3;
                    return SettingsScreenKt.fahrenheitSection(this.actions, this.state, this.extra, scope, composer, changed);
                }
            case 1:
                {
                    ColumnScope scope = (ColumnScope) obj;
                    Composer composer = (Composer) obj2;
                    int changed = (Integer) obj3;
                    return SettingsScreenKt.syncSection(this.actions, this.state, this.extra, scope, composer, changed);
                }
            default:
                {
                    ColumnScope scope = (ColumnScope) obj;
                    Composer composer = (Composer) obj2;
                    int changed = (Integer) obj3;
                    return SettingsScreenKt.advancedSection(this.actions, this.state, this.extra, scope, composer, changed);
                }
        }
    }
}
