// Stand-in for the billing library's activity starter (outside code that can't be had here).
package com.buongiorno.wrapper;

import android.app.Activity;
import android.content.Intent;

public class StartActivity {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
