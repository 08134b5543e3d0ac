package com.zallavo.knightmaker;

// Field from default config.
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
