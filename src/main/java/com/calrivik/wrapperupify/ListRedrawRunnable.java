/*
 * Carries a list view and a product-details list fetched off the UI thread. run() hands both to
 * redrawList; retrieveSkuDetails posts it with runOnUiThread.
 */
package com.calrivik.wrapperupify;

import android.widget.ListView;

import java.util.ArrayList;

class ListRedrawRunnable implements Runnable {

  final BootActivity activity;
  final ListView listView;
  final ArrayList list;

  ListRedrawRunnable(BootActivity bootActivity, ListView listView, ArrayList list) {
    this.activity = bootActivity;
    this.listView = listView;
    this.list = list;
  }

  @Override
  public void run() {
    activity.redrawList(this.listView, this.list);
  }

}
