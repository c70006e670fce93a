/*
 * Captures a text-like value, a flag and an index, and renders by kind a source pill, a permission
 * line, or a switch whose change handler is the captured Function1.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class InsightTextLambda implements Function2 {
    public final int kind;
    public final Object text;
    public final boolean enabled;
    public final int index;

    /**
     * This constructor is for kinds 0 and 1, which read text as a String. The default branch casts
     * text to Function1 instead.
     */
    public InsightTextLambda(int index, int kind, String text, boolean enabled) {
        this.kind = kind;
        this.text = text;
        this.enabled = enabled;
        this.index = index;
    }

    /**
     * Fixes kind to 2, which reaches the default switch branch, and stores the Function1 in the
     * shared text field.
     */
    public InsightTextLambda(Function1 text, int index, boolean enabled) {
        this.kind = 2;
        this.enabled = enabled;
        this.text = text;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        switch (kind) {
            case 0:
                return InsightScreensKt.sourcePill((String) text, enabled, index, (Composer) p, (int) p2);
            case 1:
                return InsightScreensKt.permLine((String) text, enabled, index, (Composer) p, (int) p2);
            default:
                // This branch passes 0 as the last argument, while kinds 0 and 1 forward the
                // unboxed int.
                return ComponentsKt.invokeJSwitch((boolean) enabled, (Function1) text, index, (Composer) p, 0);
        }
    }
}
