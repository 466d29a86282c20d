package com.valmeza.android.docrepo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valmeza.android.docrepository1610";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore";
  public static final int VERSION_CODE = 2022081523;
  public static final String VERSION_NAME = "1700.9.2";
  public static final boolean ALLOW_AUTO_REFRESH = true;
  public static final String QDOCS_SCHEME = "qdocs1610";
  public static final boolean isEnterprise = false;
}
