/*
 * Immutable pair of two ints; the constructor takes l then d, matching getL and getD.
 */
package com.solnora.juice.widget;

public final class SizePair {
    public static final int $stable = 0;
    private final int l;
    private final int d;

    public SizePair(int l, int d) {
        this.l = l;
        this.d = d;
    }

    public final int getD() {
        return this.d;
    }

    public final int getL() {
        return this.l;
    }
}
