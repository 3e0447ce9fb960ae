package com.elrizo.pocketstego;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elrizo.pocketstego";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.4";
  public static final String DEV_ID = "YOUR_DEV_ID";
}
