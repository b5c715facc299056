// Stand-in for the billing library's Application (outside code that can't be had here): it only
// keeps the application context for the app's calls.
package com.buongiorno.wrapper;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
