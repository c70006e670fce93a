package com.solnora.juice.widget;

public final class Gap extends Node {
    public static final int $stable = 0;
    private final float h;
    private final float w;

    /**
     * Parameter order is (w, h), though the fields are declared h first.
     */
    public Gap(float w, float h) {
        super();
        this.w = w;
        this.h = h;
    }

    public final float getH() {
        return this.h;
    }

    public final float getW() {
        return this.w;
    }
}
