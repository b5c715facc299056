package com.calrivik.wrapperupify.junker.c;

import com.beldavel.LLActivity.LLActivity;

/**
 * The app's base activity.
 */
public class BaseActivity extends LLActivity {
}
