/*
 * Enumerates the six alert types. Their declaration order fixes each ordinal and the order
 * returned by getEntries.
 */
package com.solnora.juice.core;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum AlertKind {
    LIMIT,
    LOW,
    HOT,
    FULL,
    WATCH_LOW,
    OTHER_LOW;

    private static final EnumEntries<AlertKind> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AlertKind> getEntries() {
        return $ENTRIES;
    }
}
