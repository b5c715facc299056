package com.calrivik.wrapperupify.junker.b;

import android.app.Activity;

import com.calrivik.wrapperupify.junker.d.StoredValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings and texts. Each setting is an object whose "key" names the field that holds
 * its value.
 */
public class AppSettings {

  /** The settings asset that ships with the app. */
  private static final String SETTINGS = "settings.json";

  /** Texts in the device language. */
  public static String[] texts;
  /** Daily reward. */
  public static int dailyReward;
  /** Wallet. */
  public static int wallet;
  /** Price, price text and currency. */
  public static float price;
  public static String priceText;
  public static String currency;
  /** Settings, null when there is none. */
  public static JSONObject settings;
  /** Whether errors print their stack trace. */
  public static boolean printStackTraces;

  public static void load(Activity activity) {
    try (InputStream in = activity.getAssets().open(SETTINGS)) {
      settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (Exception ex) {
      settings = null;
      if (printStackTraces) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Reads the daily reward from the settings and the wallet from the stored "Monedero".
   */
  public static void loadWallet() {
    try {
      dailyReward = ((Number) value("Monedero.RecompensaDiaria")).intValue();
    } catch (Exception ex) {
      if (printStackTraces) {
        ex.printStackTrace();
      }
    }
    if (StoredValues.preferences != null) {
      wallet = StoredValues.preferences.getInt("Monedero", 0);
    }
  }

  public static JSONObject getObject(String name) throws JSONException {
    return settings.getJSONObject(name);
  }

  private static Object value(String name) throws JSONException {
    JSONObject entry = getObject(name);
    return entry.get(entry.getString("key"));
  }

  public static String getString(String name) {
    try {
      return String.valueOf(value(name));
    } catch (Exception ex) {
      return null;
    }
  }

  public static String[] getStringArray(String name) {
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

  public static boolean getBoolean(String name) {
    try {
      return (Boolean) value(name);
    } catch (Exception ex) {
      return false;
    }
  }

  public static String getText(int id) {
    return texts[id];
  }
}
