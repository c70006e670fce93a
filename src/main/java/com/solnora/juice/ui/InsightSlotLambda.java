/*
 * Holds a settings state and its actions. When invoked inside a column scope, it hands both to one
 * of three InsightScreensKt content functions along with the scope, composer and unboxed flags.
 * Mode 0 picks the content, 1 the actions, and every other value the footer.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.layout.ColumnScope;

public final class InsightSlotLambda implements Function3 {
    public final int mode;
    public final InsightsActions actions;
    public final InsightsSettingsState state;

    /**
     * Arguments arrive state, actions, mode. The mode is not range-checked, so any out-of-range
     * value silently means footer.
     */
    public InsightSlotLambda(InsightsSettingsState insightsSettingsState, InsightsActions insightsActions, int mode) {
        this.mode = mode;
        this.state = insightsSettingsState;
        this.actions = insightsActions;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        int mode = this.mode;
        ColumnScope scope = (ColumnScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        switch (mode) {
            case 0:
                return InsightScreensKt.insightsSettingsContent(state, actions, scope, composer, intValue);
            case 1:
                return InsightScreensKt.insightsSettingsActions(state, actions, scope, composer, intValue);
            default:
                return InsightScreensKt.insightsSettingsFooter(state, actions, scope, composer, intValue);
        }
    }
}
