package com.calrivik.wrapperupify.intercept;

import java.net.URL;

/**
 * The app's URL filter, set from the settings by WrapperActivity.
 */
public class Connections {

  /** Blocked URLs: a URL that starts with one is blocked. */
  public static String[] blockedUrls;
  /** Allowed URLs: a URL that starts with one passes, whatever else is set. */
  public static String[] allowedUrls;
  /** Blocks every URL that is not allowed. */
  public static boolean blockAllUrls;

  /**
   * The URL to open: the same URL when the filter lets it through, else null.
   */
  public static URL checkConnection(URL url) {
    String address = url.toString();
    if (startsWithAny(address, allowedUrls)) {
      return url;
    }
    if (blockAllUrls || startsWithAny(address, blockedUrls)) {
      return null;
    }
    return url;
  }

  private static boolean startsWithAny(String address, String[] prefixes) {
    if (prefixes != null) {
      for (String prefix : prefixes) {
        if (address.startsWith(prefix)) {
          return true;
        }
      }
    }
    return false;
  }
}
