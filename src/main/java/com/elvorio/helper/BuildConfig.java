package com.elvorio.helper;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.elvorio.helper";
    public static final String BUILD_TYPE = "release";
}
