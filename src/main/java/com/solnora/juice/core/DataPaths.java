/*
 * Holds shared string constants, three keys and two slash-separated paths, so code that writes
 * data and code that reads it refer to identical names.
 */
package com.solnora.juice.core;

public final class DataPaths {

    public static final DataPaths INSTANCE = new DataPaths();

    public static final String KEY_APP_VC = "appVc";

    public static final String KEY_APP_VN = "appVn";

    public static final String KEY_JSON = "json";

    public static final String WATCH = "/juice/watch";

    public static final String DEVICES = "/juice/devices";

    private DataPaths() {
    }
}
