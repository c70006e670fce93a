package com.solnora.juice.ui;

/**
 * A metric that can be opened in detail, with the title shown for it.
 */
public enum Metric {
    BATTERY("Battery level"),
    ESTIMATE("Time estimate"),
    TEMP("Battery temperature"),
    CURRENT("Current"),
    POWER("Power"),
    VOLTAGE("Voltage"),
    SCREEN_ON("Screen on"),
    DRAIN_ON("Drain, screen on"),
    DRAIN_OFF("Drain, screen off"),
    DEEP_SLEEP("Deep sleep"),
    CYCLES("Charge cycles"),
    STATUS("Battery status"),
    CAPACITY("Capacity"),
    HEAT("Heat while charging");

    /**
     * Built once, when the class loads, from values(), so the entries follow declaration order.
     * Reordering the constants changes that order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String title;

    Metric(String title) {
        this.title = title;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    /** True for the screen-on, drain and deep-sleep metrics. */
    public final boolean getBars() {
        // This set and the health set share no constant. BATTERY, ESTIMATE, TEMP, CURRENT, POWER
        // and VOLTAGE are in neither.
        return kotlin.collections.SetsKt.setOf(new Metric[]{SCREEN_ON, DRAIN_ON, DRAIN_OFF, DEEP_SLEEP}).contains(this);
    }

    /** True for the battery-health metrics. */
    public final boolean getHealth() {
        return kotlin.collections.SetsKt.setOf(new Metric[]{CYCLES, STATUS, CAPACITY, HEAT}).contains(this);
    }

    public final String getTitle() {
        return title;
    }
}
