/*
 * A composable body that draws one button of an update dialog, wired to the captured action.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class UpdateDialogLambda implements Function2 {
    public final int kind;
    public final Function0 action;

    public UpdateDialogLambda(int kind, Function0 r) {
        this.kind = kind;
        this.action = r;
    }

    @Override
    public final Object invoke(Object target, Object arg) {
        Composer c = (Composer)target;
        int n = (Integer)arg;
        // Kind 0 draws the allow button of the install permission dialog, and kind 1 leaves the
        // switch for its not now button. Any other kind draws the what's new dismiss button. None
        // of them forwards the caller's int.
        switch (this.kind) {
            default: {
                return UpdateDialogsKt.whatsNewDismissButton(this.action, c, 0);
            }
            case 0: {
                return UpdateDialogsKt.installPermissionAllowButton(this.action, c, 0);
            }
            case 1: 
        }
        return UpdateDialogsKt.installPermissionNotNowButton(this.action, c, 0);
    }
}
