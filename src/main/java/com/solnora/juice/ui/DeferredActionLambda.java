package com.solnora.juice.ui;

import J4.u_2;

import l5.v_2;

public final class DeferredActionLambda implements Y4.a_2 {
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
        // completes a pending result. Every path but kind 0 returns the unit value.
        switch (this.kind) {
            default: {
                u_2 unitResult = u_2.a;
                if (this.enabled) {
                    v_2 pending = ((J.e_2)this.callback).i();
                    // A null result is skipped, and the unit value is still returned.
                    if (pending != null) {
                        ((l5.A_2)pending).p(unitResult);
                    }
                }
                return unitResult;
            }
            case 0: {
                return UpdateDialogsKt.invokeIfNotDone(this.enabled, (Y4.a_2)this.callback);
            }
            case 1: 
        }
        if (this.enabled) {
            ((Y4.a_2)this.callback).invoke();
        }
        return u_2.a;
    }
}
