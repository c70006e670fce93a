package com.solnora.juice.ui;

public enum ChipTone {
    Neutral,
    Green,
    Warn,
    Hot;

    /**
     * Built once from values(), so entries follow declaration order, from Neutral to Hot.
     */
    private static final R4.a_2 $ENTRIES = p2.f_2.s(values());

    public static R4.a_2 getEntries()
    {
        return $ENTRIES;
    }
}
