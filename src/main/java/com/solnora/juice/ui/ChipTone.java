/*
 * Four chip tones; getEntries returns an EnumEntries list built once from values().
 */
package com.solnora.juice.ui;

public enum ChipTone {
    Neutral,
    Green,
    Warn,
    Hot;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries()
    {
        return $ENTRIES;
    }
}
