/*
 * Serves two roles under one Function1: kind 0 computes a readout offset from two floats and a
 * mutable state when given a Density, and kind 1 places the captured Placeable at the two floats
 * when given a placement scope.
 */
package com.solnora.juice.ui;

public final class ScaleLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final float x;
    public final float y;
    public final Object target;

    /**
     * Sets kind 1, so the invoke argument must then be a Placeable.PlacementScope.
     */
    public ScaleLambda(androidx.compose.ui.layout.Placeable shapeHandle, float f, float f2) {
        this.kind = 1;
        this.target = shapeHandle;
        this.x = f;
        this.y = f2;
    }

    public ScaleLambda(float f, float f2, androidx.compose.runtime.MutableState mutableState) {
        this.kind = 0;
        this.x = f;
        this.y = f2;
        this.target = mutableState;
    }

    @Override
    public final Object invoke(Object transform) {
        switch (this.kind) {
            case 0:
                return DetailScreensKt.readoutOffset(this.x, this.y, (androidx.compose.runtime.MutableState) this.target, (androidx.compose.ui.unit.Density) transform);
            // The coordinates are rounded to the nearest int, so 10.5 places at 11 and -0.5 at 0;
            // the z index is 0.
            default:
                ((androidx.compose.ui.layout.Placeable.PlacementScope) transform).place((androidx.compose.ui.layout.Placeable) this.target, Math.round(this.x), Math.round(this.y), 0f);
                return kotlin.Unit.INSTANCE;
        }
    }
}
