package com.calrivik.wrapperupify.billing;

import android.app.Activity;

public class InAppBilling {

  /** The running activity, set by WrapperActivity. */
  public static Activity activity;
}
