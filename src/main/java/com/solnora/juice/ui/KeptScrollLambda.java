package com.solnora.juice.ui;

public final class KeptScrollLambda implements Y4.a_2 {
    public final int kind;
    public final int index;
    public final Object state;

    /**
     * i is the index and i2 the kind. Kind 0 needs an o.E0_2 state; any other kind needs a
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
                return KeepScrollKt$rememberKeptScroll$1$1$1.isTargetReachable((o.E0_2) this.state, this.index);
            default:
                return JuiceUiKt.invokeSelect((Y4.c_2) this.state, this.index);
        }
    }
}
