package com.solnora.juice.core;

import R4.a_2;

import p2.f_2;

/**
 * ordinal() follows declaration order, so inserting or reordering constants shifts the later
 * ordinals.
 */
public enum AlertKind {
    LIMIT,
    LOW,
    HOT,
    FULL,
    WATCH_LOW,
    OTHER_LOW;

    private static final a_2 $ENTRIES = f_2.s(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
