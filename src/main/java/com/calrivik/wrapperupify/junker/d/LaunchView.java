package com.calrivik.wrapperupify.junker.d;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the launch screen's view in code.
 */
public class LaunchView {

  /**
   * The message, then a button per label that runs the action at the same index.
   */
  public static View create(Activity activity, String message, String[] labels, final Runnable[] actions) {
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    TextView text = new TextView(activity);
    text.setText(message);
    layout.addView(text);
    for (int i = 0; i < labels.length; i++) {
      final Runnable action = actions[i];
      Button button = new Button(activity);
      button.setText(labels[i]);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          action.run();
        }
      });
      layout.addView(button);
    }
    return layout;
  }
}
