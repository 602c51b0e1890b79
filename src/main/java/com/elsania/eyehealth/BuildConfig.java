package com.elsania.eyehealth;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.elsania.commonlocal.datong";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "datong";
  public static final int VERSION_CODE = 110089;
  public static final String VERSION_NAME = "1.4.1";
  public static final Integer appModel = 0;
  public static final Boolean isTest = false;
  public static final Boolean openLogin = true;
  public static final Boolean testRepeatUpload = false;
  public static final String projectName = "本地站点app - 广州项目";
}
