/*
 * Records the tapped list row as the activity's selectedSku, which the buy and consume listeners
 * read. The cast throws if the adapter holds items of another type.
 */
package com.calrivik.wrapperupify;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

class SkuSelectListener implements AdapterView.OnItemClickListener {

  final BootActivity activity;

  SkuSelectListener(BootActivity bootActivity) {
    this.activity = bootActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    view.setSelected(true);
    activity.selectedSku = (SkuDetail) adapterView.getItemAtPosition(i);
  }
}
