/*
 * Supplies Widgets.defaultRenderBytes() on each get call, boxed as a Long.
 */
package com.solnora.juice.widget;

import java.util.function.Supplier;

public final class WidgetSupplier implements Supplier<Long> {
    @Override
    public final Long get() {
        return Widgets.defaultRenderBytes();
    }
}
