package com.solnora.juice.ui;

public final class ScaleLambda implements Y4.c_2 {
    public final int kind;
    public final float x;
    public final float y;
    public final Object target;

    /**
     * Sets kind 1, so the invoke argument must then be an E0.Q_2.
     */
    public ScaleLambda(E0.S_2 shapeHandle, float f, float f2) {
        this.kind = 1;
        this.target = shapeHandle;
        this.x = f;
        this.y = f2;
    }

    public ScaleLambda(float f, float f2, Q.b0_2 mutableState) {
        this.kind = 0;
        this.x = f;
        this.y = f2;
        this.target = mutableState;
    }

    @Override
    public final Object invoke(Object transform) {
        switch (this.kind) {
            case 0:
                // Kind 0 passes x and y on unrounded.
                return DetailScreensKt.readoutOffset(this.x, this.y, (Q.b0_2) this.target, (d1.c_2) transform);
            default:
                // Rounds to the nearest integer with halves going up, so 2.5 becomes 3 and -2.5
                // becomes -2.
                E0.Q_2.h((E0.Q_2) transform, (E0.S_2) this.target, Math.round(this.x), Math.round(this.y));
                return J4.u_2.a;
        }
    }
}
