package com.calrivik.wrapperupify.junker.a;

import com.calrivik.wrapperupify.BootActivity;

/**
 * Shows the contents screen of the launch screen it was made with.
 */
public class ShowContentsRunnable implements Runnable {

  final BootActivity activity;

  public ShowContentsRunnable(BootActivity bootActivity) {
    this.activity = bootActivity;
  }

  @Override
  public void run() {
    activity.showContents();
  }
}
