/*
 * Converts raw voltage readings to millivolts and combines two readings into watts. It returns
 * null whenever an input is missing or out of range.
 */
package com.solnora.juice.core;

public final class Power {

    public static final Power INSTANCE = new Power();

    private Power() {
    }

    // Small values are taken as volts and very large ones as microvolts.
    public static Integer normalizeMv(int i) {
        if (i <= 0) {
            return null;
        }
        if (i < 10) {
            return Integer.valueOf(i * 1000);
        }
        if (i > 100000) {
            return Integer.valueOf(i / 1000);
        }
        return Integer.valueOf(i);
    }

    /**
     * Both values are divided by 1000 before multiplying, so 500 and 4000 give 0.5 * 4.0 = 2.0.
     * Only num2 must be positive; a negative num gives negative watts.
     */
    public static Double watts(Integer num, Integer num2) {
        if (num != null && num2 != null && num2.intValue() > 0) {
            return Double.valueOf((num2.intValue() / 1000.0d) * (num.intValue() / 1000.0d));
        }
        return null;
    }
}
