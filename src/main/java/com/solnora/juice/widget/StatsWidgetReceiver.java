/*
 * Widget provider fixed to the STATS kind; everything else is inherited.
 */
package com.solnora.juice.widget;

public final class StatsWidgetReceiver extends JuiceWidgetProvider {
    public static final int $stable = 8;

    public StatsWidgetReceiver() {
        super(WKind.STATS);
    }
}
