/*
 * A no-argument action bound to a Context that runs one of three update dialog steps, chosen by
 * kind.
 */
package com.solnora.juice.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextActionLambda implements Function0 {
    public final int kind;
    public final Context context;

    public ContextActionLambda(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Kind 0 starts the update, kind 1 leaves the switch to open the install permission step,
        // and any other kind defers the update.
        switch (this.kind) {
            default: {
                return UpdateDialogsKt.deferUpdate(this.context);
            }
            case 0: {
                return UpdateDialogsKt.startUpdate(this.context);
            }
            case 1: 
        }
        return UpdateDialogsKt.openInstallPermission(this.context);
    }
}
