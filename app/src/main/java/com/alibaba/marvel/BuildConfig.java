package com.alibaba.marvel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.marvel";
  @Deprecated
  public static final String APPLICATION_ID = "com.alibaba.marvel";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "3.6.0.2-Android-1688";
  public static final String ProductName = "TaoBao";
  public static final boolean MarvelUseTaoAudio = false;
  public static final boolean MarvelUseTaoDC = false;
  public static final boolean MarvelUseMnn = true;
  public static final String COMMIT_ID = "a75307dfd";
  public static final String BUILD_ID = "27995668";
  public static final long BUILD_TIMESTAMP = 1673494532028L;
}
