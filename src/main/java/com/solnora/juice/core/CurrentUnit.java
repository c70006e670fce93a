package com.solnora.juice.core;

import R4.a_2;

import p2.f_2;

public enum CurrentUnit {
    MICRO,
    MILLI;

    /**
     * Built once when the enum class initializes. getEntries returns that same object on every
     * call.
     */
    private static final a_2 $ENTRIES = f_2.s(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
