package com.brilavik.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.brilavik.app";

  public static final String BUILD_TYPE = "release";

  public static final String APP_VERSION = "3.1.4";

  public static final int VERSION_CODE = 11;

  public static final String VERSION_NAME = "3.1.4";

  public static final String API_BASE_URL = "${api.base.url}";

  public static final String API_KEY = "${api.key}";
}
