/*
 * Drives the contents screen reached from the launch screen's button, clicking its buttons and
 * list rows. Afterwards it checks the started activities and what dvwaa_2's static lists and
 * fields hold. Each click waits for AsyncTask work and then the main looper, so listings and
 * purchases have settled before the asserts run.
 */
package com.calrivik.wrapperupify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;

import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentsScreenTest {

  private BootActivity activity;

  @Before
  public void openContents() {
    // dvwaa_2's lists and info are static and outlive a test, so each test starts with them empty.
    dvwaa_2.products.clear();
    dvwaa_2.purchases.clear();
    dvwaa_2.info = null;
    // startFresh drops the stored preferences, so the launch screen comes up as on a first launch;
    // its second child is the button that opens the contents.
    activity = AppRunner.startFresh();
    AppRunner.launchScreen(activity).getChildAt(1).performClick();
  }

  private void click(int id) throws Exception {
    activity.findViewById(id).performClick();
    AppRunner.finishBackground();
  }

  private ListView list() {
    return activity.findViewById(R.id.sku_list);
  }

  private List<String> listed() {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list().getAdapter().getCount(); i++) {
      titles.add(list().getAdapter().getItem(i).toString());
    }
    return titles;
  }

  private void pick(int position) {
    // Passes the adapter's view for the row, with the position as both position and id, as a tap
    // would.
    list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
  }

  @Test
  public void pickedProductIsBoughtAndTheStoreAnswersCancelled() throws Exception {
    dvwaa_2.products.addAll(Arrays.asList(new SkuDetail("gas", "inapp", "Gas"),
        new SkuDetail("premium", "inapp", "Premium")));
    click(R.id.load_skus);
    assertEquals(Arrays.asList("Gas", "Premium"), listed());

    // Position 1 is Premium, so the purchase below asks for productId premium.
    pick(1);
    click(R.id.buy);
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(BillingActivity_.class.getName(), started.intent.getComponent().getClassName());
    assertEquals(0, started.requestCode);
    assertEquals("premium", dvwaa_2.info.getString("productId"));
    assertEquals("inapp", dvwaa_2.info.getString("type"));

    // Starting the billing activity with the sent intent shows how the store answers: it finishes
    // at once with RESULT_CANCELED.
    BillingActivity_ store = Robolectric.buildActivity(BillingActivity_.class, started.intent).setup().get();
    assertTrue(store.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
  }

  @Test
  public void withNothingPickedBuyAndConsumeDoNothing() throws Exception {
    dvwaa_2.purchases.add(new SkuDetail("gas", "inapp", "Gas"));
    click(R.id.buy);
    click(R.id.consume);
    // With no row picked, neither button starts an activity, sets info or removes the purchase.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertNull(dvwaa_2.info);
    assertEquals(1, dvwaa_2.purchases.size());
  }

  @Test
  public void purchaseIsListedThenConsumed() throws Exception {
    dvwaa_2.purchases.add(new SkuDetail("gas", "inapp", "Gas"));
    click(R.id.load_purchases);
    assertEquals(Arrays.asList("Gas"), listed());

    pick(0);
    click(R.id.consume);
    // Consuming the picked purchase removes its row.
    assertEquals(Arrays.asList(), listed());
  }

  @Test
  public void signInIsHandedTheRunningActivity() throws Exception {
    click(R.id.auth);
    // auth receives the same instance that startFresh returned.
    assertSame(activity, dvwaa_2.authActivity);
  }

  @Test
  public void manageSubscriptionsOpensTheStore() throws Exception {
    click(R.id.manage_subs);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(dvwaa_2.ACTION_MANAGE_SUBSCRIPTIONS, started.getAction());
  }

  @Test
  public void eachOrientationButtonSetsItsOrientation() throws Exception {
    // Each row pairs a button id with the orientation the activity requests after that click, as
    // the code maps them.
    int[][] buttons = {
        {R.id.orientation_back, ActivityInfo.SCREEN_ORIENTATION_LOCKED},
        {R.id.orientation_back_locked, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
        {R.id.orientation_front, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
        {R.id.orientation_front_locked, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
        {R.id.orientation_free, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
        {R.id.orientation_locked, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
        {R.id.orientation_portrait, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR}};
    for (int[] button : buttons) {
      click(button[0]);
      assertEquals(button[1], activity.getRequestedOrientation());
    }
  }
}
