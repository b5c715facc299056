package com.calrivik.wrapperupify.junker.d;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The format of the stored launch dates, with the time of day, and the calendar they are read from.
 */
public class LaunchDates {

  public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
  public static Calendar calendar = Calendar.getInstance();
}
