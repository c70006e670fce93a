/*
 * Turns time spans into short English text. ago describes the time elapsed between two millisecond
 * timestamps, while format and short_ render a count of minutes, showing null or negative as "--".
 */
package com.solnora.juice.core;

public final class Durations {

    public static final Durations INSTANCE = new Durations();

    private Durations() {
    }

    /**
     * The difference is truncated to whole seconds. For example, 7,500,000 ms gives 7500 s, which
     * is "2 h ago". If j7 is later than j, the count is negative and the result is "now".
     */
    public static String ago(long j, long j7) {
        long j8 = (j - j7) / 1000;
        if (j8 < 60) {
            return "now";
        }
        if (j8 < 3600) {
            return (j8 / 60) + " min ago";
        }
        if (j8 < 86400) {
            return (j8 / 3600) + " h ago";
        }
        return (j8 / 86400) + " d ago";
    }

    public static String format(Integer num) {
        if (num == null || num.intValue() < 0) {
            return "--";
        }
        if (num.intValue() < 60) {
            return num + " min";
        }
        int intValue = num.intValue() / 60;
        int intValue2 = num.intValue() % 60;
        // Leftover minutes are shown only below ten hours. For example, 125 gives "2 h 5 min", but
        // 605 gives just "10 h".
        if (intValue2 != 0 && intValue < 10) {
            return intValue + " h " + intValue2 + " min";
        }
        return intValue + " h";
    }

    public static String short_(Integer num) {
        if (num == null || num.intValue() < 0) {
            return "--";
        }
        if (num.intValue() < 60) {
            return num + "m";
        }
        int intValue = num.intValue() / 60;
        int intValue2 = num.intValue() % 60;
        if (intValue2 != 0 && intValue < 10) {
            return intValue + "h " + intValue2 + "m";
        }
        return intValue + "h";
    }
}
