package com.solnora.juice.core;

public final class Signal {

    public static final Signal INSTANCE = new Signal();

    private Signal() {
    }

    // True when i7 is at least 30 and i makes up at least 40% of it.
    public static boolean blame(int i, int i7) {
        // With i7 = 30, i = 12 passes (12 ≥ 12.0) and 11 fails. Below 30 the result is always
        // false.
        return i7 >= 30 && i >= ((double) i7) * 0.4d;
    }

    /**
     * Only 0 to 3 get their own words. Anything else, including negatives, gives "great".
     */
    public static String words(Integer num) {
        if (num == null) {
            return "unknown";
        }
        if (num.intValue() == 0) {
            return "no signal";
        }
        if (num.intValue() == 1) {
            return "weak";
        }
        if (num.intValue() == 2) {
            return "fair";
        }
        if (num.intValue() == 3) {
            return "good";
        }
        return "great";
    }
}
