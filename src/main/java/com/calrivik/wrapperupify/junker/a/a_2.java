package com.calrivik.wrapperupify.junker.a;

import com.calrivik.wrapperupify.BootActivity;

/**
 * Shows the contents screen of the launch screen it was made with.
 */
public class a_2 implements Runnable {

  final BootActivity activity;

  public a_2(BootActivity bootActivity) {
    this.activity = bootActivity;
  }

  @Override
  public void run() {
    activity.showContents();
  }
}
