/*
 * On click, loads the purchases for the fixed test package on a background thread through
 * AsyncTask.execute. retrievePurchases then fetches them there and posts the redraw of the given
 * list view to the UI thread.
 */
package com.calrivik.wrapperupify;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class PurchasesLoadListener implements View.OnClickListener {

  final BootActivity activity;
  final ListView listView;

  PurchasesLoadListener(BootActivity bootActivity, ListView listView) {
    this.activity = bootActivity;
    this.listView = listView;
  }

  @Override
  public void onClick(View v) {
    Runnable runnable = new Runnable() {
      public void run() {
        activity.retrievePurchases("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
      }
    };
    AsyncTask.execute(runnable);
  }

}
