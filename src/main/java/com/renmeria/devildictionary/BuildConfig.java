package com.renmeria.devildictionary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final Boolean adsEnabled = true;
  public static final String APPLICATION_ID = "com.renmeria.devildictionary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ads";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "1.7.6";
  public static final String banner1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String banner2 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String banner3 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String fullscreenAd = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String nativeAd = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
