package com.quadanix.OneBlockSurvivalMaps;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadanix.OneBlockSurvivalMaps";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 1124;
  // Field from default config.
  public static final String VERSION_NAME = "v.1.1.24";
}
