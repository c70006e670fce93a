/*
 * Holds up to four Objects and two ints and, when invoked with a Composer, renders a card (kind
 * 0), a chip (kind 1), a detail screen (kind 2) or the runs screen body (any other kind). Each
 * branch casts the four fields to the types it needs, and each constructor fills them in the order
 * its branch expects. A kind paired with another constructor's fields therefore throws
 * ClassCastException at invoke.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

public final class MultiLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int startIndex;
    public final int endIndex;

    /**
     * Always kind 1 (chip). Here second is the label, third the androidx.compose.ui.graphics.vector.ImageVector, fourth the tone and first
     * the modifier.
     */
    public MultiLambda(String second, androidx.compose.ui.graphics.vector.ImageVector third, ChipTone fourth, Modifier first, int startIndex, int endIndex) {
        this.kind = 1;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Only for kinds 2 and 3. For kind 2, fourth must be a kotlin.jvm.functions.Function1, and for kind 3 it must be a
     * String.
     */
    public MultiLambda(Object first, kotlin.jvm.functions.Function0 third, kotlin.jvm.functions.Function1 second, Object fourth, int startIndex, int endIndex, int kind) {
        // Parameters come as (first, third, second, fourth), so the Function0 lands in third and
        // the Function1 in second. Kind 1 from this constructor would fail at invoke, since branch
        // 1 casts the Function1 in second to String.
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /**
     * Fixes kind to 0, and the field order matches invokeJCard's parameters.
     */
    public MultiLambda(Modifier first, androidx.compose.foundation.layout.PaddingValues second, kotlin.jvm.functions.Function0 third, kotlin.jvm.functions.Function3 fourth, int startIndex, int endIndex) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        switch (kind) {
            // Only the default branch reads p2, and kinds 0 to 2 ignore it and pass 0.
            case 0:
                return ComponentsKt.invokeJCard((Modifier) first, (androidx.compose.foundation.layout.PaddingValues) second, (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function3) fourth, startIndex, endIndex, (Composer) p, 0);
            case 1:
                return ComponentsKt.invokeChip((String) second, (androidx.compose.ui.graphics.vector.ImageVector) third, (ChipTone) fourth, (Modifier) first, startIndex, endIndex, (Composer) p, 0);
            case 2:
                return DetailScreensKt.detailScreenWrapper((DetailState) first, (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function1) second, (kotlin.jvm.functions.Function1) fourth, startIndex, endIndex, (Composer) p, 0);
            default:
                return InsightScreensKt.runsScreenBody((RunsState) first, (kotlin.jvm.functions.Function0) third, (kotlin.jvm.functions.Function1) second, (String) fourth, startIndex, endIndex, (Composer) p, (int) p2);
        }
    }
}
