/*
 * Consumes the selected product's purchase on a background thread, ignoring clicks with nothing
 * selected. The runnable reads selectedSku when it runs, so a selection changed after the click is
 * the one consumed.
 */
package com.calrivik.wrapperupify;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class ConsumeClickListener implements View.OnClickListener {

  final BootActivity activity;
  final ListView listView;

  ConsumeClickListener(BootActivity bootActivity, ListView listView) {
    this.activity = bootActivity;
    this.listView = listView;
  }

  @Override
  public void onClick(View v) {
    if (activity.selectedSku != null) {
      Runnable runnable = new Runnable() {
        public void run() {
          activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.title, activity.selectedSku.productId, listView);
        }
      };
      AsyncTask.execute(runnable);
    }
  }


}
