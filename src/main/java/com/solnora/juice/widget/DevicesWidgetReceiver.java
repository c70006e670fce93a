/*
 * Widget provider fixed to the DEVICES kind; all behaviour comes from JuiceWidgetProvider.
 */
package com.solnora.juice.widget;

public final class DevicesWidgetReceiver extends JuiceWidgetProvider {
    public static final int $stable = 8;

    public DevicesWidgetReceiver() {
        super(WKind.DEVICES);
    }
}
