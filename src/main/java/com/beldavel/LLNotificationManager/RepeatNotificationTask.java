/*
 * Schedules a run of daily alarms for one notification key, starting at fireDate and advancing by
 * 24 hours for each of daysRepeat entries. Each pass builds an LLLocalNotification from the stored
 * fields, picks its custom view factory, hands it to LLNotificationManager.setLocalNotification
 * and records its id. Once the loop ends, the merged id set is written back under the manager's
 * prefix plus the key, which is what cancelLocalNotifications later reads.
 */
package com.beldavel.LLNotificationManager;

import android.app.Activity;

import com.beldavel.LLActivity.util.LLCustomPreferences;
import com.beldavel.LLNotificationManager.customview.NotificationCustomBackgroundViewFactory;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

class RepeatNotificationTask implements Runnable {
    final Date fireDate;
    final Activity activity;
    final String key;
    final String externalId;
    final String notificationIconName;
    final String viewIconName;
    final String viewBackgroundTextureName;
    final String title;
    final String text;
    final int daysRepeat;
    final int titleHexColor;
    final int textHexColor;
    /**
     * Null unless a valid factory was resolved; when it is null, run may still pick the background
     * view factory.
     */
    final Class customViewFactoryClass;
    final LLNotificationManager manager;

    RepeatNotificationTask(final LLNotificationManager manager,
                           final Date fireDate,
                           final Activity activity,
                           final String key,
                           final int daysRepeat,
                           final String externalId,
                           final String notificationIconName,
                           final String viewIconName,
                           final String viewBackgroundTextureName,
                           final String title,
                           final int titleHexColor,
                           final String text,
                           final int textHexColor,
                           final Class customViewFactoryClass) {
        this.manager = manager;
        this.fireDate = fireDate;
        this.activity = activity;
        this.key = key;
        this.daysRepeat = daysRepeat;
        this.externalId = externalId;
        this.notificationIconName = notificationIconName;
        this.viewIconName = viewIconName;
        this.viewBackgroundTextureName = viewBackgroundTextureName;
        this.title = title;
        this.titleHexColor = titleHexColor;
        this.text = text;
        this.textHexColor = textHexColor;
        this.customViewFactoryClass = customViewFactoryClass;
    }

    @Override
    public void run() {
        // Ids from earlier schedules under the same key are copied into a new HashSet. New ids are
        // added alongside them without changing the set that getStringSet returned.
        Date date = fireDate;

        // Получение идентификаторов уже установленных уведомлений
        Set<String> ids = new HashSet<String>(
                LLCustomPreferences.getStringSet(activity, manager.getPreferencesPrefix() + key, new HashSet<String>()));

        // With daysRepeat 3 and start time T, alarms go to T, T+86,400,000 ms and T+172,800,000
        // ms. The step is a fixed 24*60*60*1000 ms, which fits in an int, not a calendar day, so
        // across a daylight-saving change the local clock time shifts by one hour.
        for (int i = 0; i < daysRepeat; i++) {
            LLLocalNotification notification;
            notification = new LLLocalNotification(
                    key,
                    externalId,
                    notificationIconName,
                    viewIconName,
                    viewBackgroundTextureName,
                    title,
                    titleHexColor,
                    text,
                    textHexColor,
                    date,
                    activity.getPackageName());

            // An explicit factory wins. Otherwise a non-empty icon name or background texture name
            // selects NotificationCustomBackgroundViewFactory, since && binds tighter than ||;
            // with neither, onReceive uses the plain layout.
            if (customViewFactoryClass != null) {
                notification.setCustomViewFactoryClass(customViewFactoryClass);
            } else if (viewIconName != null && !viewIconName.contentEquals("")
                || viewBackgroundTextureName != null && !viewBackgroundTextureName.contentEquals("")) {
                notification.setCustomViewFactoryClass(NotificationCustomBackgroundViewFactory.class);
            }

            manager.setLocalNotification(notification, date);

            // Stored as a string because the preference holds a string set, and the set drops
            // duplicate ids.
            ids.add(String.valueOf(notification.getId()));

            // next day
            date = new Date(date.getTime() + 24 * 60 * 60 * 1000);
        }
        // Written once after the loop, so the stored set is the earlier ids plus every id added
        // above.
        LLCustomPreferences.putStringSet(activity, manager.getPreferencesPrefix() + key, ids);
    }
}
