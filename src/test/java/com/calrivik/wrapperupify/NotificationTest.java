/*
 * Exercises the notification library's static scheduling, cancelling and alarm-receiving calls
 * inside an app started by Robolectric. The helpers build each call from a key. They read back the
 * alarms queued on the shadow AlarmManager and the per-key id set the library stores in
 * preferences. Each test runs after a fresh app start and notification init, and fired alarms are
 * replayed by handing the saved intent straight to the receiver.
 */
package com.calrivik.wrapperupify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldavel.LLActivity.util.LLCustomPreferences;
import com.beldavel.LLNotificationManager.LLNotificationManager;
import com.beldavel.LLNotificationManager.customview.NotificationCustomBackgroundViewFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The host game's calls to LLNotificationManager inside the running app. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

  /**
   * Month/day/year with a 24-hour time; the test on the ISO-style date shows that other shapes
   * schedule nothing.
   */
  private static final String DATE = "12/24/2030 10:00:00";

  private BootActivity activity;
  private AlarmManager alarms;
  private NotificationManager notifications;

  @Before
  public void startApp() {
    activity = AppRunner.startFresh();
    alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    // Runs after the app starts, so the library works on the live activity's context; the first
    // test expects the default channel to exist from here on.
    LLNotificationManager.LLNotificationInit();
  }

  private static void schedule(String key, String icon, String viewIcon, String date, int days, String factory) {
    // Title and text embed the key so a shown notification can be matched to its schedule call;
    // both colours are fully opaque ARGB.
    LLNotificationManager.LLNotificationScheduleLocalNotification(key, "ext-" + key, icon, viewIcon, null,
        "Title " + key, 0xFF000000, "Text " + key, 0xFF202020, date, days, factory);
  }

  private List<ScheduledAlarm> scheduled() {
    return shadowOf(alarms).getScheduledAlarms();
  }

  private Set<String> ids(String key) {
    // The library keeps one string per scheduled alarm under its prefix plus the key, so the set's
    // size counts the alarms still booked for that key.
    return LLCustomPreferences.getStringSet(activity, "LLNotificationManager." + key, new HashSet<String>());
  }

  /** Fires an alarm as the system does, with the app in the background. */
  private void fire(ScheduledAlarm alarm) {
    ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
    app.processName = activity.getPackageName();
    app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf(activityManager).setProcesses(Collections.singletonList(app));
    // The PendingIntent's saved intent is exactly what the system would deliver when the alarm
    // goes off.
    Intent intent = shadowOf(alarm.operation).getSavedIntent();
    new LLNotificationManager().onReceive(activity, intent);
  }

  @Test
  public void scheduledDaysSetAlarmsADayApartUntilCancelled() throws Exception {
    assertNotNull(notifications.getNotificationChannel("default_channel"));
    schedule("daily", "ic_launcher", null, DATE, 3, null);
    List<Long> times = new ArrayList<>();
    for (ScheduledAlarm alarm : scheduled()) {
      times.add(alarm.getTriggerAtMs());
    }
    Collections.sort(times);
    assertEquals(3, times.size());
    // 86_400_000 ms is 24 × 60 × 60 × 1000, one day between consecutive triggers once the times
    // are sorted.
    assertEquals(86_400_000L, times.get(2) - times.get(1));
    assertEquals(86_400_000L, times.get(1) - times.get(0));
    assertEquals(3, ids("daily").size());

    schedule("weekly", "ic_launcher", null, DATE, 7, null);
    AppRunner.finishBackground();
    assertEquals(7, ids("weekly").size());
    schedule("wrong", "ic_launcher", null, "2030-12-24", 3, null);
    assertEquals(0, ids("wrong").size());
    // 3 daily plus 7 weekly; the badly formatted date added no alarm.
    assertEquals(10, scheduled().size());

    LLNotificationManager.LLNotificationCancelAllLocalNotificationWithKey("daily");
    LLNotificationManager.LLNotificationCancelAllLocalNotificationWithKey("weekly");
    assertEquals(0, scheduled().size());
    // Cancelling removes both the queued alarms and the stored ids for the key.
    assertEquals(0, ids("daily").size());
  }

  @Test
  public void firedAlarmShowsOneNotificationPerKeyWithAKnownIcon() {
    schedule("daily", "ic_launcher", null, DATE, 2, null);
    fire(scheduled().get(0));
    List<Notification> shown = shadowOf(notifications).getAllNotifications();
    assertEquals(1, shown.size());
    assertEquals("Title daily", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Text daily", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    // With no view icon and no factory, the notification uses the standard layout rather than a
    // custom content view.
    assertNull(shown.get(0).contentView);

    fire(scheduled().get(1));
    // A second firing for the same key leaves one notification, so it replaces rather than adds.
    assertEquals(1, shadowOf(notifications).getAllNotifications().size());

    schedule("unknown", "no_such_icon", null, DATE, 1, null);
    fire(scheduled().get(2));
    // The count stays at one, so an icon name that isn't in the app's resources shows nothing new.
    assertEquals(1, shadowOf(notifications).getAllNotifications().size());
  }

  @Test
  public void viewIconOrFactoryGivesTheCustomView() {
    schedule("icon", "ic_launcher", "ic_launcher", DATE, 1, null);
    schedule("factory", "ic_launcher", null, DATE, 1, NotificationCustomBackgroundViewFactory.class.getName());
    for (ScheduledAlarm alarm : scheduled()) {
      fire(alarm);
    }
    List<Notification> shown = shadowOf(notifications).getAllNotifications();
    assertEquals(2, shown.size());
    // The order of the two shown notifications is not relied on; both must carry a custom content
    // view.
    assertNotNull(shown.get(0).contentView);
    assertNotNull(shown.get(1).contentView);
  }
}
