package com.calrivik.wrapperupify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and prints what the launch screen shows:
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  @Test
  public void start() {
    BootActivity activity = Robolectric.buildActivity(BootActivity.class).setup().get();
    print(activity.getWindow().getDecorView());
  }

  private static void print(View view) {
    if (view instanceof TextView) {
      System.out.println((view instanceof android.widget.Button ? "[button] " : "") + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
