/*
 * On click, loads the product details for the fixed test package on a background thread through
 * AsyncTask.execute. retrieveSkuDetails fetches them there and posts the redraw of the given list
 * view to the UI thread.
 */
package com.calrivik.wrapperupify;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class SkuDetailsLoadListener implements View.OnClickListener {

  final BootActivity activity;
  final ListView listView;

  SkuDetailsLoadListener(BootActivity bootActivity, ListView listView) {
    this.activity = bootActivity;
    this.listView = listView;
  }

  @Override
  public void onClick(View v) {
    Runnable runnable = new Runnable() {
      public void run() {
        activity.retrieveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
      }
    };
    AsyncTask.execute(runnable);
  }


}
