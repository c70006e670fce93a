package com.solnora.juice.widget;

import p2.f_2;

import R4.a_2;

public enum WKind {
    RING, STATS, DEVICES;

    /**
     * Built once from values(); order is RING, STATS, DEVICES.
     */
    private static final a_2 $ENTRIES = f_2.s(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
