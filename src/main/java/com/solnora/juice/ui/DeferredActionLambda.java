package com.solnora.juice.ui;

import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredActionLambda implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final Object callback;

    public DeferredActionLambda(int kind, Object callback, boolean bl) {
        this.kind = kind;
        this.enabled = bl;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes to the helper. Kind 1 calls the callback only when enabled. Any other kind
        // starts stylus handwriting when enabled. Every path but kind 0 returns the unit value.
        switch (this.kind) {
            default: {
                Unit unitResult = Unit.INSTANCE;
                if (this.enabled) {
                    // The adapter emits on its stylus trigger; one without a trigger does nothing,
                    // and the unit value is still returned.
                    ((AndroidLegacyPlatformTextInputServiceAdapter)this.callback).startStylusHandwriting();
                }
                return unitResult;
            }
            case 0: {
                return UpdateDialogsKt.invokeIfNotDone(this.enabled, (Function0)this.callback);
            }
            case 1: 
        }
        if (this.enabled) {
            ((Function0)this.callback).invoke();
        }
        return Unit.INSTANCE;
    }
}
