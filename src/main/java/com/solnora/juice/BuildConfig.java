package com.solnora.juice;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.solnora.juice";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 17;
    public static final String VERSION_NAME = "1.2.3";
}
