package com.calrivik.wrapperupify.junker.d;

import android.content.SharedPreferences;

/**
 * The launch screen's stored values: the preferences and their shared editor.
 */
public class e_2 {

  public static SharedPreferences a;
  public static SharedPreferences.Editor b;

  /**
   * Stores a string at once.
   */
  public static void a(String key, String value) {
    b.putString(key, value);
    b.commit();
  }
}
