package com.zalvanix.NapcoILockSDK;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String LIBRARY_PACKAGE_NAME = "com.zalvanix.NapcoILockSDK";

  public static final String BUILD_TYPE = "debug";

  public static final String LIBRARY_VERSION_NAME = "1.0.0";

  public static final int LIBRARY_VERSION_CODE = 26010000;
}
