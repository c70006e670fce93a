/*
 * Binds a label and a count to one of three composable renderers picked by kind: 0 a section
 * label, 1 a live dot, and any other value an empty-note wrapper.
 */
package com.solnora.juice.ui;

import androidx.compose.runtime.Composer;

public final class ComponentLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String label;
    public final int count;

    public ComponentLambda(String label, int count, int kind) {
        this.kind = kind;
        this.label = label;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p, Object p2) {
        final Composer composer = (Composer) p;
        final int n = (int) p2;
        switch (kind) {
            case 0:
                return ComponentsKt.invokeSectionLabel(label, count, composer, 0);
            case 1:
                return ComponentsKt.invokeLiveDot(label, count, composer, 0);
            default:
                // Negative kinds and those above 1 land here, and like the other branches it
                // passes 0, not n, as the last argument.
                return DetailScreensKt.emptyNoteWrapper(label, count, composer, 0);
        }
    }
}
