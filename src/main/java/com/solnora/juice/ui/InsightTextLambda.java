package com.solnora.juice.ui;

import Q.j_2;

public final class InsightTextLambda implements Y4.e_2 {
    public final int kind;
    public final Object text;
    public final boolean enabled;
    public final int index;

    /**
     * This constructor is for kinds 0 and 1, which read text as a String. The default branch casts
     * text to Y4.c_2 instead.
     */
    public InsightTextLambda(int index, int kind, String text, boolean enabled) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.index = index;
    }

    /**
     * Always kind 2, so text holds the switch callback.
     */
    public InsightTextLambda(Y4.c_2 text, int index, boolean enabled) {
        this.kind = 2;
        this.enabled = enabled;
        this.text = text;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        switch (kind) {
            case 0:
                return InsightScreensKt.sourcePill((String) text, enabled, index, (j_2) p, (int) p2);
            case 1:
                return InsightScreensKt.permLine((String) text, enabled, index, (j_2) p, (int) p2);
            default:
                return ComponentsKt.invokeJSwitch((boolean) enabled, (Y4.c_2) text, index, (j_2) p, (int) p2);
        }
    }
}
