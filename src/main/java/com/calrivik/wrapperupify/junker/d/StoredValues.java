package com.calrivik.wrapperupify.junker.d;

import android.content.SharedPreferences;

/**
 * The launch screen's stored values: the preferences and their shared editor.
 */
public class StoredValues {

  public static SharedPreferences preferences;
  public static SharedPreferences.Editor editor;

  /**
   * Stores a string at once.
   */
  public static void putString(String key, String value) {
    editor.putString(key, value);
    editor.commit();
  }
}
