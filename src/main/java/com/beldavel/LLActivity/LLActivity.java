package com.beldavel.LLActivity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The host's activity: the running instance is handed to the notifications and HttpTask.
 */
public class LLActivity extends Activity {

    private static LLActivity selfInstance;

    public static LLActivity getSelfInstance() {
        return selfInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfInstance = this;
    }
}
