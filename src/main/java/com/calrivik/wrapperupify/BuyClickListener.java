/*
 * Starts the purchase of the product picked in the list, and does nothing while none is picked. It
 * first passes the package, the selected product's id and type and a fixed string to
 * dvwaa_2.setInfo, then starts BillingActivity_ for a result with request code 0.
 */
package com.calrivik.wrapperupify;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

class BuyClickListener implements View.OnClickListener {

  final BootActivity activity;

  BuyClickListener(BootActivity bootActivity) {
    this.activity = bootActivity;
  }

  @Override
  public void onClick(View v) {
    if (activity.selectedSku != null) {
      // The intent is built from the application context held in MainApplication, not from this
      // activity.
      Intent intent = new Intent(MainApplication.context, BillingActivity_.class);

      dvwaa_2
          .setInfo(3, "com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.productId,
              activity.selectedSku.type, "d3v3l0p3r");
      StartActivity.startActivityForResult(activity, intent, 0);
    }
  }
}
