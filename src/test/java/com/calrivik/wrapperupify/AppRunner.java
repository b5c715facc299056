package com.calrivik.wrapperupify;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;

import com.calrivik.wrapperupify.junker.d.StoredValues;

import org.robolectric.Robolectric;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Starts the app as its launcher does, and waits for the work it queues. */
final class AppRunner {

  /** Starts from a fresh install: the preferences are kept per process, so a test drops them. */
  static BootActivity startFresh() {
    StoredValues.preferences = null;
    return launch();
  }

  static BootActivity launch() {
    return Robolectric.buildActivity(BootActivity.class).setup().get();
  }

  /** The launch screen's view: its message, then its button. */
  static ViewGroup launchScreen(BootActivity activity) {
    return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /** Waits for the tasks queued on AsyncTask's serial executor, then for what they posted. */
  static void finishBackground() throws Exception {
    FutureTask<Void> last = new FutureTask<>(() -> null);
    AsyncTask.execute(last);
    last.get(10, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
