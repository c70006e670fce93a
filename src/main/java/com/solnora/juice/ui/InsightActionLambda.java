/*
 * Binds an InsightsActions object and an index into a no-argument callback that calls
 * setSensitivity with them for kind 0, and insightsSettingsEntry for every other kind.
 */
package com.solnora.juice.ui;

import kotlin.jvm.functions.Function0;

public final class InsightActionLambda implements Function0 {
    public final int kind;
    public final InsightsActions actions;
    public final int index;

    public InsightActionLambda(InsightsActions actions, int index, int kind) {
        this.kind = kind;
        this.actions = actions;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return InsightScreensKt.setSensitivity(actions, index);
            default:
                return InsightScreensKt.insightsSettingsEntry(actions, index);
        }
    }
}
