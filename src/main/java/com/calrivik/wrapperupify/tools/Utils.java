package com.calrivik.wrapperupify.tools;

import android.util.Log;

public class Utils {

  private static final String TAG = "Utils";

  /**
   * The index of value in values, or -1 when it is not there.
   */
  public static int indexOf(String value, String[] values) {
    if (values != null) {
      for (int i = 0; i < values.length; i++) {
        if (values[i].equals(value)) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Logs the values joined by the separator.
   */
  public static void logJoined(String separator, String[] values) {
    if (values != null) {
      Log.d(TAG, String.join(separator, values));
    }
  }
}
