/*
 * Launcher activity that, after the shared setup in WrapperActivity, picks the text language,
 * counts launches, credits a daily reward to the stored wallet and shows a launch view built with
 * a ShowContentsRunnable. On the contents screen, button listeners start store calls on background
 * threads with AsyncTask.execute. Those calls reach retrieveSkuDetails, retrievePurchases or
 * consumePurchase, which fetch on that thread and post a runnable to runOnUiThread that swaps the
 * list adapter through redrawList. A list tap stores the chosen product in selectedSku, which the
 * buy and consume listeners read.
 */
package com.calrivik.wrapperupify;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import com.calrivik.wrapperupify.junker.a.ShowContentsRunnable;
import com.calrivik.wrapperupify.junker.b.AppSettings;
import com.calrivik.wrapperupify.junker.d.LaunchDates;
import com.calrivik.wrapperupify.junker.d.LaunchView;
import com.calrivik.wrapperupify.junker.d.StoredValues;
import com.calrivik.wrapperupify.tools.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BootActivity extends WrapperActivity {

  public static final int DEFAULT_VALUE = 0;

  /** The activity handed to the store's sign-in. */
  Activity authActivity = this;
  /** The product picked in the list, for buy and consume. */
  SkuDetail selectedSku;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before any content is set, which is why it precedes the setContentView at the end
    // of this method.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Nos aseguramos de inicializar el SharedPreferences antes de usarlo
    if (StoredValues.preferences == null) {
      // Created only once per process. The editor is shared by every later write here.
      StoredValues.preferences = getSharedPreferences("preferencias", MODE_PRIVATE);
      StoredValues.editor = StoredValues.preferences.edit();
    }

    AppSettings.load(this);
    AppSettings.loadWallet();

    String preferredLanguage = Locale.getDefault().getLanguage();
    AppSettings.getBoolean("Debug.Textos");
    // Cargamos una lista con todos los codigos de idiomas soportados
    String[] languages;
    languages = AppSettings.getStringArray("Msg.Idiomas");
    Utils.logJoined(" ", languages);
    AppSettings.getBoolean("Debug.Textos");

    // Es correcto el idioma del dispositivo? Si no, usamos el inglés
    int supports = Utils.indexOf(preferredLanguage, languages);
    if (supports == -1) {
      preferredLanguage = "en";
    }

    String[] textos = AppSettings.getStringArray("Msg." + preferredLanguage);
    AppSettings.texts = textos;
    Utils.logJoined("\n", textos);
    AppSettings.getBoolean("Debug.Textos");

    SimpleDateFormat format = LaunchDates.dateFormat;
    int launchs = -1;
    if (StoredValues.preferences != null) {
      launchs = StoredValues.preferences.getInt("launchs", -1);
    }
    // A missing count reads as -1 and any negative value counts as 0, so the first launch stores 1
    // and a stored 4 becomes 5.
    launchs = (launchs < 0 ? 0 : launchs) + 1;
    if(StoredValues.preferences != null) {
      StoredValues.editor.putInt("launchs", launchs);
      StoredValues.editor.commit();
    }

    boolean firstlaunch = false;
    // Both dates are written from the same calendar time that serves as now below, so on this run
    // the day check compares the launch with itself.
    if(launchs == 1) {
      firstlaunch = true;
      Date firstDate = LaunchDates.calendar.getTime();
      String date = format.format(firstDate);
      StoredValues.putString("firstlaunchdate", date);
      StoredValues.putString("lastdailyboot", date);
    }

    final Runnable askContents = new ShowContentsRunnable(this);

    // Días transcurridos desde el último arranque diario registrado
    int dailyReward = AppSettings.dailyReward;
    Calendar calendar = LaunchDates.calendar;
    SharedPreferences preferences = StoredValues.preferences;
    String rewardMessage = "";
    String lastDailyBoot = preferences == null ? "" : preferences.getString("lastdailyboot", "");
    Date lastBootDate;
    try {
      // An unreadable stored date falls back to now in the catch, which gives a day count of 0 and
      // no reward.
      lastBootDate = format.parse(lastDailyBoot);
    } catch (Exception e) {
      Log.d("LaunchControl", "Error getDate: " + e.getMessage());
      lastBootDate = calendar.getTime();
    }
    Date now = calendar.getTime();
    long daysPassed;
    try {
      // convert truncates toward zero: 47 hours gives 1 day, 23 hours gives 0, and a clock set
      // back gives a negative count, which grants nothing.
      daysPassed = TimeUnit.DAYS.convert(now.getTime() - lastBootDate.getTime(), TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      Log.d("LaunchControl", "Error checkDaysPassed: " + e.getMessage());
      daysPassed = 0L;
    }
    // The date only moves on a new day, and the reward below is added once however many days
    // passed: after a 3-day gap the wallet gains dailyReward once, not three times.
    if (daysPassed > 0L) {
      StoredValues.putString("lastdailyboot", format.format(now));
    }

    // La recompensa diaria se suma al monedero en el primer arranque y cada nuevo día
    String message;
    if (firstlaunch) {
      message = String.format(AppSettings.getText(2), dailyReward);
      // The compound assignment updates the shared AppSettings.wallet and keeps its new value to
      // persist under Monedero.
      int wallet = AppSettings.wallet += dailyReward;
      if (StoredValues.preferences != null) {
        StoredValues.editor.putInt("Monedero", wallet);
        StoredValues.editor.commit();
      }
    } else {
      String rewardTemplate = AppSettings.getText(3);
      if ((int) daysPassed > 0) {
        rewardMessage = String.format(rewardTemplate, dailyReward) + "\n";
        int wallet = AppSettings.wallet += dailyReward;
        if (StoredValues.preferences != null) {
          StoredValues.editor.putInt("Monedero", wallet);
          StoredValues.editor.commit();
        }
      }
      String walletTemplate = AppSettings.getText(4);
      // On later launches the message is the optional reward line, ending in a newline, followed
      // by the wallet balance from text 4.
      message = rewardMessage + String.format(walletTemplate,
          AppSettings.wallet);
    }

    Runnable[] runnables = {
        askContents
    };

    // Both arrays hold one entry here: text 0 and askContents are passed side by side to
    // LaunchView.create.
    int[] textIdentifiers = {0};
    String[] messages = new String[textIdentifiers.length];
    for (int i = 0; i < messages.length; i++) {
      messages[i] = AppSettings.getText(textIdentifiers[i]);
    }

    View view = LaunchView.create(this, message, messages, runnables);
    setContentView(view);
  }

  /**
   * Shows the contents screen: the store test buttons, the product list and the orientation buttons.
   */
  public void showContents() {
    setContentView(R.layout.contents);
    ListView list = findViewById(R.id.sku_list);
    // The list tap sets selectedSku, which the buy and consume buttons read, so those two do
    // nothing until a row is tapped.
    list.setOnItemClickListener(new SkuSelectListener(this));
    findViewById(R.id.auth).setOnClickListener(new AuthClickListener(this));
    // The load and consume listeners get this same list view, so their results redraw it.
    findViewById(R.id.load_skus).setOnClickListener(new SkuDetailsLoadListener(this, list));
    findViewById(R.id.buy).setOnClickListener(new BuyClickListener(this));
    findViewById(R.id.load_purchases).setOnClickListener(new PurchasesLoadListener(this, list));
    findViewById(R.id.consume).setOnClickListener(new ConsumeClickListener(this, list));
    findViewById(R.id.manage_subs).setOnClickListener(new ManageSubsClickListener(this));
    // One listener serves all seven buttons and tells them apart by view id.
    OrientationClickListener orientation = new OrientationClickListener(this);
    int[] orientationButtons = {R.id.orientation_back, R.id.orientation_back_locked, R.id.orientation_front,
        R.id.orientation_front_locked, R.id.orientation_free, R.id.orientation_locked, R.id.orientation_portrait};
    for (int id : orientationButtons) {
      findViewById(id).setOnClickListener(orientation);
    }
  }

  /** Loads the product details, off the UI thread, and shows them in the list. */
  void retrieveSkuDetails(String packageName, ListView listView) {
    // getSkuDetails runs on the calling thread, a background one when called from
    // SkuDetailsLoadListener; only the adapter swap is posted to the UI thread.
    runOnUiThread(new ListRedrawRunnable(this, listView, dvwaa_2.getSkuDetails(packageName)));
  }

  /** Loads the purchases, off the UI thread, and shows them in the list. */
  void retrievePurchases(String packageName, ListView listView) {
    // getPurchases runs on the calling thread, as in retrieveSkuDetails.
    runOnUiThread(new ListReloadRunnable(this, listView, dvwaa_2.getPurchases(packageName)));
  }

  /** Consumes the purchase of the product, off the UI thread, and shows the purchases left. */
  void consumePurchase(String packageName, String title, String productId, ListView listView) {
    Log.d("Billing", "Consuming " + title);
    // Purchases are fetched only after consumePurchase returns, on this same thread, so the redraw
    // follows the consume call.
    dvwaa_2.consumePurchase(packageName, productId);
    runOnUiThread(new ListRefreshRunnable(this, listView, dvwaa_2.getPurchases(packageName)));
  }

  void manageSubs() {
    dvwaa_2.manageSubscriptions(this);
  }

  void redrawList(ListView listView, ArrayList list) {
    // A fresh adapter replaces the old one on each call, and simple_list_item_1 shows each item's
    // toString. Views must be touched on the UI thread, hence the runnables posted by the methods
    // above.
    listView.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, list));
  }

  /**
   * Maps each of seven button ids to a requested screen orientation for the given activity.
   */
  private static class OrientationClickListener implements View.OnClickListener {

    private Activity activity;

    public OrientationClickListener(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // An id outside the switch keeps this landscape default.
      int newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      switch (v.getId()) {
        case R.id.orientation_back:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
          break;
        case R.id.orientation_back_locked:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
          break;
        case R.id.orientation_front:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
          break;
        case R.id.orientation_front_locked:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
          break;
        case R.id.orientation_free:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
          break;
        case R.id.orientation_locked:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
          break;
        case R.id.orientation_portrait:
          newOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
          break;
        default:
          break;
      }
      activity.setRequestedOrientation(newOrientation);
    }

  }

  /**
   * Permission results are received and ignored.
   */
  @Override
  public final void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
  }
}
