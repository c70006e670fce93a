/*
 * Three widget kinds; each receiver subclass passes one of them to JuiceWidgetProvider's
 * constructor.
 */
package com.solnora.juice.widget;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WKind {
    RING, STATS, DEVICES;

    private static final EnumEntries<WKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WKind> getEntries() {
        return $ENTRIES;
    }
}
