/*
 * Widget provider fixed to the RING kind; everything else is inherited.
 */
package com.solnora.juice.widget;

public final class RingWidgetReceiver extends JuiceWidgetProvider {
    public static final int $stable = 8;

    public RingWidgetReceiver() {
        super(WKind.RING);
    }
}
