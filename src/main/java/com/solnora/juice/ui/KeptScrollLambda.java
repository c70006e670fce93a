package com.solnora.juice.ui;

public final class KeptScrollLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final int index;
    public final Object state;

    /**
     * i is the index and i2 the kind. Kind 0 needs an androidx.compose.foundation.ScrollState state; any other kind needs a
     * callback.
     */
    public KeptScrollLambda(Object obj, int i, int i2) {
        this.kind = i2;
        this.state = obj;
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return KeepScrollKt.isTargetReachable((androidx.compose.foundation.ScrollState) this.state, this.index);
            default:
                return JuiceUiKt.invokeSelect((kotlin.jvm.functions.Function1) this.state, this.index);
        }
    }
}
