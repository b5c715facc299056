/*
 * Fills the layout named notification_custom from a notification's fields. Every layout, view id
 * and drawable is looked up by name with getIdentifier in the app's own package. The background
 * and icon images are set only when their drawable is found, while the title and text views always
 * get their strings and colours.
 */
package com.beldavel.LLNotificationManager.customview;

import android.content.Context;
import android.content.res.Resources;
import android.widget.RemoteViews;

import com.beldavel.LLNotificationManager.LLLocalNotification;
import com.beldavel.LLNotificationManager.LLNotificationManager;

/**
 * The background texture and the icon named in the notification, and the title and text in their
 * colours, from the layout "notification_custom". Resources are found by name, as the small icon is.
 */
public class NotificationCustomBackgroundViewFactory implements INotificationCustomViewFactory {

    @Override
    public RemoteViews create(Context context, LLLocalNotification notification) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        RemoteViews views = new RemoteViews(packageName,
                resources.getIdentifier("notification_custom", "layout", packageName));
        setImage(views, resources, packageName, "notification_background", notification.getViewBackgroundTextureName());
        setImage(views, resources, packageName, "notification_icon", notification.getViewIconName());
        int title = resources.getIdentifier("notification_title", "id", packageName);
        views.setTextViewText(title, notification.getTitle());
        // setTextColor reads the int as ARGB, so 0xFFFF0000 is opaque red, while 0xFF0000 has
        // alpha 0 and draws nothing.
        views.setTextColor(title, notification.getTitleHexColor());
        int text = resources.getIdentifier("notification_text", "id", packageName);
        views.setTextViewText(text, notification.getText());
        views.setTextColor(text, notification.getTextHexColor());
        return views;
    }

    private static void setImage(RemoteViews views, Resources resources, String packageName, String viewName,
                                 String drawableName) {
        // getIdentifier returns 0 when no resource has that name, so a null or unknown drawable
        // name skips the call and leaves the layout's own image.
        int drawable = drawableName == null ? 0
                : resources.getIdentifier(drawableName, LLNotificationManager.DEFAULT_ICON_RES_TYPE, packageName);
        if (drawable != 0) {
            views.setImageViewResource(resources.getIdentifier(viewName, "id", packageName), drawable);
        }
    }
}
