/*
 * Keeps the app's fixed theme colour values as packed longs in one singleton and exposes each
 * through a read-only getter. Every value except OnPrimary is produced by passing a long literal
 * to w_2.d; OnPrimary is taken straight from p_2.c. None can change after class initialization.
 */
package com.solnora.juice.ui.theme;

import n0.p_2;
import n0.w_2;

public final class ThemeColors {
    public static final int $stable = 0;
    /**
     * Created before the colour fields below are assigned, because static fields initialize in
     * textual order. The empty constructor reads none of them; a constructor that did would see 0.
     */
    public static final ThemeColors INSTANCE = new ThemeColors();
    private static final long Primary        = w_2.d(4282220308L);
    private static final long OnPrimary      = p_2.c;
    private static final long Container      = w_2.d(4292144576L);
    private static final long OnContainer    = w_2.d(4279384580L);
    private static final long Surface        = w_2.d(4294375665L);
    private static final long Card           = w_2.d(4294967295L);
    private static final long Low            = w_2.d(4293849831L);
    /**
     * High and Track are built from the same literal, so a change meant for only one of them needs
     * a separate literal.
     */
    private static final long High           = w_2.d(4293192411L);
    private static final long OnSurface      = w_2.d(4279901207L);
    private static final long OnSV           = w_2.d(4284113746L);
    private static final long Outline        = w_2.d(4291087546L);
    private static final long Warn           = w_2.d(4288305920L);
    private static final long WarnC          = w_2.d(4294697922L);
    private static final long OnWarnC        = w_2.d(4284167424L);
    private static final long Err            = w_2.d(4289930782L);
    private static final long ErrC           = w_2.d(4294565596L);
    private static final long Hot            = w_2.d(4290335500L);
    private static final long HotC           = w_2.d(4294763730L);
    private static final long OnHotC         = w_2.d(4284098048L);
    private static final long Screen         = w_2.d(4284444592L);
    private static final long Track          = w_2.d(4293192411L);

    /**
     * Private, so INSTANCE is the only instance.
     */
    private ThemeColors() {}

    /**
     * Each getter returns its stored long directly, so callers get the same value on every call.
     */
    public final long getCard_0d7_KjU() { return Card; }
    public final long getContainer_0d7_KjU() { return Container; }
    public final long getErr_0d7_KjU() { return Err; }
    public final long getErrC_0d7_KjU() { return ErrC; }
    public final long getHigh_0d7_KjU() { return High; }
    public final long getHot_0d7_KjU() { return Hot; }
    public final long getHotC_0d7_KjU() { return HotC; }
    public final long getLow_0d7_KjU() { return Low; }
    public final long getOnContainer_0d7_KjU() { return OnContainer; }
    public final long getOnHotC_0d7_KjU() { return OnHotC; }
    public final long getOnPrimary_0d7_KjU() { return OnPrimary; }
    public final long getOnSV_0d7_KjU() { return OnSV; }
    public final long getOnSurface_0d7_KjU() { return OnSurface; }
    public final long getOnWarnC_0d7_KjU() { return OnWarnC; }
    public final long getOutline_0d7_KjU() { return Outline; }
    public final long getPrimary_0d7_KjU() { return Primary; }
    public final long getScreen_0d7_KjU() { return Screen; }
    public final long getSurface_0d7_KjU() { return Surface; }
    public final long getTrack_0d7_KjU() { return Track; }
    public final long getWarn_0d7_KjU() { return Warn; }
    public final long getWarnC_0d7_KjU() { return WarnC; }
}
