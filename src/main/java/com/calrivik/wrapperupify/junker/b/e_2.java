package com.calrivik.wrapperupify.junker.b;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings and texts. Each setting is an object whose "key" names the field that holds
 * its value.
 */
public class e_2 {

  /** The settings asset that ships with the app. */
  private static final String SETTINGS = "settings.json";

  /** Texts in the device language. */
  public static String[] n;
  /** Daily reward. */
  public static int e;
  /** Wallet. */
  public static int g;
  /** Price, price text and currency. */
  public static float h;
  public static String i;
  public static String j;
  /** Settings, null when there is none. */
  public static JSONObject k;
  /** Whether errors print their stack trace. */
  public static boolean m;

  public static void m(Activity activity) {
    try (InputStream in = activity.getAssets().open(SETTINGS)) {
      k = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (Exception ex) {
      k = null;
      if (m) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Reads the daily reward from the settings and the wallet from the stored "Monedero".
   */
  public static void l() {
    try {
      e = ((Number) value("Monedero.RecompensaDiaria")).intValue();
    } catch (Exception ex) {
      if (m) {
        ex.printStackTrace();
      }
    }
    if (com.calrivik.wrapperupify.junker.d.e_2.a != null) {
      g = com.calrivik.wrapperupify.junker.d.e_2.a.getInt("Monedero", 0);
    }
  }

  public static JSONObject g(String name) throws JSONException {
    return k.getJSONObject(name);
  }

  private static Object value(String name) throws JSONException {
    JSONObject entry = g(name);
    return entry.get(entry.getString("key"));
  }

  public static String i(String name) {
    try {
      return String.valueOf(value(name));
    } catch (Exception ex) {
      return null;
    }
  }

  public static String[] j(String name) {
    try {
      JSONArray array = (JSONArray) value(name);
      String[] values = new String[array.length()];
      for (int index = 0; index < values.length; index++) {
        values[index] = array.getString(index);
      }
      return values;
    } catch (Exception ex) {
      return null;
    }
  }

  public static boolean e(String name) {
    try {
      return (Boolean) value(name);
    } catch (Exception ex) {
      return false;
    }
  }

  public static String k(int id) {
    return n[id];
  }
}
