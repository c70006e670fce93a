/*
 * Five layout modes. getEntries returns an entries list built once from values(), in declaration
 * order.
 */
package com.solnora.juice.widget;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum LayoutMode {
    WW, MW, MM, WH, WV;

    private static final EnumEntries<LayoutMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LayoutMode> getEntries() {
        return $ENTRIES;
    }
}
