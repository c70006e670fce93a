/*
 * Shared compile-time constants for widget drawing, readable without creating an instance.
 */
package com.solnora.juice.widget;

public final class WidgetsKt {
    public static final float ARC_START = 155.0f;
    public static final float ARC_SWEEP = 230.0f;
    public static final float BOLT_ASPECT = 0.72f;
    public static final float BOLT_H = 1.0f;
    public static final int TRACK_ALPHA = 82;
}
