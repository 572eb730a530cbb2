package com.ixdavia.jsb;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixdavia.jsb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "galmevel";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
}
