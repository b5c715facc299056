/*
 * Runs the store's auth actions for the boot activity's authActivity on a background thread
 * through AsyncTask.execute, so the click handler returns at once and any failure is dropped.
 */
package com.calrivik.wrapperupify;

import android.os.AsyncTask;
import android.view.View;

import com.buongiorno.wrapper.billing.dvwaa_2;

class AuthClickListener implements View.OnClickListener {

  final BootActivity activity;

  AuthClickListener(BootActivity bootActivity) {
    this.activity = bootActivity;
  }

  @Override
  public void onClick(View v) {
    Runnable runnable = new Runnable() {
      public void run() {
        try {
          // authActivity is read when the runnable runs, not when the listener is built.
          dvwaa_2.doAuthActions(activity.authActivity);
        } catch (Exception e) {
          // Los errores se ignoran
        }
      }
    };
    AsyncTask.execute(runnable);
  }
}
