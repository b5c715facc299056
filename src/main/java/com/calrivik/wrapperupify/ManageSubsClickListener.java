/*
 * Opens subscription management through the activity, calling it directly on the click's thread.
 */
package com.calrivik.wrapperupify;

import android.view.View;

class ManageSubsClickListener implements View.OnClickListener {

  final BootActivity activity;

  ManageSubsClickListener(BootActivity bootActivity) {
    this.activity = bootActivity;
  }

  @Override
  public void onClick(View v) {
    activity.manageSubs();
  }
}
