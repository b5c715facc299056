package com.beldavel.LLNotificationManager.customview;

import android.content.Context;
import android.widget.RemoteViews;

import com.beldavel.LLNotificationManager.LLLocalNotification;

/**
 * Makes a notification's custom view. A factory needs a public no-argument constructor.
 */
public interface INotificationCustomViewFactory {

    RemoteViews create(Context context, LLLocalNotification notification);
}
