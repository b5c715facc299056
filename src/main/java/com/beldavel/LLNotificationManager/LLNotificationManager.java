/*
 * Schedules local notifications as exact AlarmManager alarms whose broadcasts come back to this
 * same class, and posts the notification when each broadcast arrives. Static entry points forward
 * to a lazily created singleton. Scheduling parses the date and lets RepeatNotificationTask create
 * one alarm per day, using each notification id as its PendingIntent request code. Those ids are
 * stored in preferences under the prefix plus the key, so cancelLocalNotifications can rebuild and
 * cancel matching PendingIntents. onReceive runs on an instance the system creates; it rebuilds
 * the notification from the intent extras and skips it when the app is in front or a notification
 * with the same key is showing. Scheduling and cancelling take their Context from
 * LLActivity.getSelfInstance().
 */
package com.beldavel.LLNotificationManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLCustomPreferences;
import com.beldavel.LLNotificationManager.customview.INotificationCustomViewFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LLNotificationManager extends BroadcastReceiver {

    public static final String DEFAULT_ICON_RES_TYPE = "drawable";
    private static final String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    private static final String DEFAULT_CHANNEL_NAME = "General";
    private static final String DEFAULT_CHANNEL_ID = "default_channel";

    /**
     * Repeat counts up to this value run on the calling thread; larger counts move the alarm setup
     * to a background executor.
     */
    private static final int MAX_COUNT_DAYS_REPEAT_WITHOUT_ASYNC = 5;

    /**
     * Creates the default channel. On Android 8 and later this must run before any notification is
     * posted, because the builder in onReceive targets that channel id.
     */
    public static void LLNotificationInit() {
        LLNotificationManager manager = LLNotificationManager.getInstance();
        manager.init();
    }

    public static void LLNotificationScheduleLocalNotification(String key, String externalId, String notificationIconName, String viewIconName,
                                                                String viewTextureName, String title, int titleHexColor, String text,
                                                                int textHexColor, String scheduledDate, int daysRepeat, String customViewFactoryClassForNotification) {
        Class customViewFactoryClass = null;
        // asSubclass rejects classes that do not implement INotificationCustomViewFactory, and a
        // null or unknown name also throws; in each of these cases the factory stays null.
        try {
            customViewFactoryClass =
                    Class.forName(customViewFactoryClassForNotification).asSubclass(INotificationCustomViewFactory.class);
        } catch (Exception e) {
            LLCustomDebug.logDebug(TAG, "Error while creating custom view factory. " + e.getLocalizedMessage());
        } finally {
            // Because the exception is caught, scheduling still happens with a null factory, and
            // RepeatNotificationTask then makes its own choice of view.
            LLNotificationManager.getInstance().scheduleLocalNotification(key,
                            externalId,
                            notificationIconName,
                            viewIconName,
                            viewTextureName,
                            title,
                            titleHexColor,
                            text,
                            textHexColor,
                            scheduledDate,
                            daysRepeat,
                            customViewFactoryClass);
        }
    }

    public static void LLNotificationCancelAllLocalNotificationWithKey(String key) {
        LLNotificationManager.getInstance().cancelLocalNotifications(key);
    }

    // constructor
    public LLNotificationManager() {
        // The system also calls this public no-argument constructor for each alarm broadcast, so
        // those receiver instances are separate from the singleton.
        LLCustomDebug.logDebug(TAG, "Start LLNotificationManager");
    }

    private static LLNotificationManager getInstance() {
        // The holder class is initialised, and the instance created, on the first call; JVM class
        // initialisation makes this thread-safe without locking.
        return Singleton.getInstance();
    }

    private static final String TAG = LLNotificationManager.class.getSimpleName();

    private Object activity;

    private String preferencesPrefix = "";

    private static final boolean TEST = false;
    private static LLNotificationManager instanceTest;

    // constructor
    public LLNotificationManager(Activity activity) {
        if (TEST)
            instanceTest = this;
    }

    // The deferred initialization support class.
    private static class Singleton {
        // The only instance.
        private static final LLNotificationManager instance = new LLNotificationManager();

        // Returns the instance.
        private static LLNotificationManager getInstance() {
            return instance;
        }
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8 on. Creating a channel whose id already exists
            // does not add a second one, so init may be called again.
            NotificationManager manager = (NotificationManager) getCurrentActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Lazily builds "LLNotificationManager.", so key "daily" becomes the preference name
     * "LLNotificationManager.daily". RepeatNotificationTask uses that name when saving ids, and
     * cancelLocalNotifications uses it when reading and removing them.
     */
    final String getPreferencesPrefix() {
        if (preferencesPrefix.isEmpty()) {
            preferencesPrefix = LLNotificationManager.class.getSimpleName() + ".";
        }
        return preferencesPrefix;
    }

    private void scheduleLocalNotification(final String key,
                                           final String externalId,
                                           final String notificationIconName,
                                           final String viewIconName,
                                           final String viewBackgroundTextureName,
                                           final String title,
                                           final int titleHexColor,
                                           final String text,
                                           final int textHexColor,
                                           final String strDate,
                                           final int daysRepeat,
                                           final Class<? extends INotificationCustomViewFactory> customViewFactoryClass) {
        Date date;
        try {
            // Parsed with Locale.US in the device's default time zone. SimpleDateFormat is lenient
            // by default, so out-of-range fields such as month 13 roll over instead of failing.
            date = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(strDate);
        } catch (Exception e) {
            LLCustomDebug.logDebug(TAG, "Wrong date '" + strDate + "', nothing scheduled. " + e.getLocalizedMessage());
            return;
        }
        RepeatNotificationTask task = new RepeatNotificationTask(this, date, getCurrentActivity(), key, daysRepeat,
                externalId, notificationIconName, viewIconName, viewBackgroundTextureName, title, titleHexColor,
                text, textHexColor, customViewFactoryClass);
        // AsyncTask.execute runs the task on the shared serial executor, so larger batches queue
        // behind other AsyncTask work. A zero or negative count schedules nothing but still
        // rewrites the stored id set.
        if (daysRepeat <= MAX_COUNT_DAYS_REPEAT_WITHOUT_ASYNC) {
            task.run();
        } else {
            AsyncTask.execute(task);
        }
    }

    private void cancelLocalNotifications(String notificationId) {
        final Activity activity = getCurrentActivity();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // An alarm is cancelled only if this intent matches the scheduled one. Extras are ignored
        // in that match, so a bare intent for this class plus the stored request code is enough.
        Intent notificationIntent = new Intent(getCurrentActivity(), LLNotificationManager.class);
        Set<String> ids = LLCustomPreferences.getStringSet(activity, getPreferencesPrefix() + notificationId, new HashSet<String>());
        for (String id: ids) {
            PendingIntent contentIntent;
            // Android 12 and later require an explicit mutability flag, so the same flag as in
            // setLocalNotification is passed here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getBroadcast(activity, Integer.parseInt(id), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getBroadcast(activity, Integer.parseInt(id), notificationIntent, 0);
            }
            alarmManager.cancel(contentIntent);
        }
        // Only pending alarms are cancelled and notifications already posted stay on screen. The
        // id list for the key is dropped, so a later schedule starts from an empty set.
        LLCustomPreferences.remove(activity, getPreferencesPrefix() + notificationId);
        LLCustomDebug.logDebug(TAG, "Local notifications with 'key' has been canceled. Key: " + notificationId);
    }

    private Activity getCurrentActivity() {
        return LLActivity.getSelfInstance();
    }

    /**
     * The notification id becomes the request code, which later lets cancelLocalNotifications find
     * this alarm. The notification's fields travel as intent extras and come back in onReceive.
     */
    final void setLocalNotification(LLLocalNotification localNotification, Date scheduledDate){
        Activity activity = getCurrentActivity();
        Intent notificationIntent = new Intent(activity, LLNotificationManager.class);
        Bundle bundle = localNotification.convertToBundle();
        notificationIntent.putExtras(bundle);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getBroadcast(activity, localNotification.getId(), notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getBroadcast(activity, localNotification.getId(), notificationIntent, 0);
        }
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // From Android 4.4, set() may be delivered inexactly, so setExact keeps the requested
        // time. RTC_WAKEUP uses wall-clock time and wakes the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduledDate.getTime(), contentIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledDate.getTime(), contentIntent);
        }
        LLCustomDebug.logDebug(TAG, "Notification has been setted with id - " + localNotification.getExternalId() + " (" + localNotification.getId() + ") and date - " + scheduledDate);
    }
    /**
     * Прием уведомления
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle bundle = intent.getExtras();
        LLLocalNotification notification = LLLocalNotification.create(bundle);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String appBundleId = notification.getAppBundleId();

        // With no package name there is no launch intent to open, so nothing is posted.
        if (appBundleId == null || isAppOnForeground(context) || isNotificationActive(manager, notification.getKey())) {
            // app is in foreground or a notification with this key is already shown - do not show push
            return;
        }

        Intent packageIntent = context.getPackageManager().getLaunchIntentForPackage(appBundleId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(packageIntent);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 is shared by every notification. FLAG_UPDATE_CURRENT refreshes it
            // with the current launch intent, which carries no per-notification data.
            contentIntent = PendingIntent.getActivity(context, 0, packageIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, packageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        builder.setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        // A factory that cannot be built, or that fails in create, is logged, and the plain
        // title-and-text layout is used instead.
        boolean customViewCreated = false;
        try {
            Class factoryClass = notification.getCustomViewFactoryClass();
            if (factoryClass != null) {
                // The factory class needs a public no-argument constructor.
                INotificationCustomViewFactory inst = (INotificationCustomViewFactory) factoryClass.getConstructor().newInstance();
                builder.setContent(inst.create(context, notification));
                customViewCreated = true;
            }
        } catch (Exception e) {
            LLCustomDebug.logDebug(TAG, "Failed to get custom view factory class. " + e.getLocalizedMessage());
        }

        // The bundle is attached as extras only on this path, and isNotificationActive reads the
        // key back from those extras.
        if (!customViewCreated) {
            builder.setContentTitle(notification.getTitle())
                    .setContentText(notification.getText())
                    .setSound(RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setExtras(bundle);
        }

        // getIdentifier returns 0 when no drawable has that name. A notification needs a small
        // icon, so in that case nothing is posted and only a log line is written.
        int id = context.getResources().getIdentifier(
                notification.getNotificationIconName(),
                DEFAULT_ICON_RES_TYPE,
                context.getPackageName());
        if (id != 0) {
            builder.setSmallIcon(id);
            Notification notificationEx = builder.build();
            // Posting reuses the notification id, so a later notification with the same id
            // replaces the one on screen.
            manager.notify(notification.getId(), notificationEx);
        } else {
            LLCustomDebug.logDebug(TAG, String.format("Failed show notification with id %s. Icon not found in resource path: /%s/%s",
                    String.valueOf(notification.getId()),
                    DEFAULT_ICON_RES_TYPE,
                    notification.getNotificationIconName()));
        }
    }

    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matches only the process named after the package, that is, the app's default
            // process, and only while it has foreground importance.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                LLCustomDebug.logDebug(TAG, "App on foreground. Notifications disabled");
                return true;
            }
        }
        return false;
    }

    private boolean isNotificationActive(NotificationManager manager, String notificationKey) {
        // getActiveNotifications needs Android 6; on older versions duplicates are never detected
        // and this returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = manager.getActiveNotifications();
            for (StatusBarNotification notification : notifications) {
                LLLocalNotification lln = LLLocalNotification.create(notification.getNotification().extras);
                if (notificationKey.equals(lln.getKey())) {
                    LLCustomDebug.logDebug(TAG, "Notification with key " + notificationKey + " was active");
                    return true;
                }
            }
        }
        return false;
    }

}
