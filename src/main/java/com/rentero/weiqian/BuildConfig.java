package com.rentero.weiqian;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rentero.weiqian";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 26241108;
  public static final String VERSION_NAME = "2.6.241108";
  public static final String UTSVersion = "45414246313645";
  public static final String OAK = "YOUR_APP_KEY";
}
