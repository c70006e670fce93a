/*
 * A composable body that draws one part of the update settings from the captured Updates.Ui.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import com.solnora.juice.update.Updates;

public final class UpdatesUiLambda implements Function2 {
    public final int kind;
    public final Updates.Ui ui;

    public UpdatesUiLambda(Updates.Ui ui, int kind) {
        this.kind = kind;
        this.ui = ui;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        Composer c = (Composer)target;
        int n = (Integer)arg;
        // Kind 0 leaves the switch for the trailing content; any other kind draws the changelog
        // header. Both pass 0 instead of the caller's int.
        switch (this.kind) {
            default: {
                return UpdateDialogsKt.settingsChangelogHeader(this.ui, c, 0);
            }
            case 0: 
        }
        return UpdateDialogsKt.updateSettingsTrailing(this.ui, c, 0);
    }
}
