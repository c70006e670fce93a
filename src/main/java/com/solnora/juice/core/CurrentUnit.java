/*
 * Two units for current readings, micro and milli. getEntries returns them in that declared order.
 */
package com.solnora.juice.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum CurrentUnit {
    MICRO,
    MILLI;

    private static final EnumEntries<CurrentUnit> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CurrentUnit> getEntries() {
        return $ENTRIES;
    }
}
