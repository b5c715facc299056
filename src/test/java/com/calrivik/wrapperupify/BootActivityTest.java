/*
 * Checks the launch screen's message across launches and device languages. The first child of the
 * launch view is read as the message and the second as the button.
 */
package com.calrivik.wrapperupify;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.calrivik.wrapperupify.junker.d.LaunchDates;
import com.calrivik.wrapperupify.junker.d.StoredValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

  private static String message(BootActivity activity) {
    return ((TextView) AppRunner.launchScreen(activity).getChildAt(0)).getText().toString();
  }

  @Test
  public void dailyRewardIsCreditedOnFirstLaunchAndOncePerLaterDay() {
    BootActivity first = AppRunner.startFresh();
    assertEquals("Welcome! Here are 50 coins to start.", message(first));
    assertEquals("Continue", ((TextView) AppRunner.launchScreen(first).getChildAt(1)).getText().toString());
    // A second launch keeps the stored preferences, so it shows the wallet with no new reward.
    assertEquals("Your wallet: 50 coins.", message(AppRunner.launch()));

    // Storing a last daily boot from 50 hours back makes the next launch fall on a later day, so
    // it credits 50 more and shows 100.
    StoredValues.putString("lastdailyboot", LaunchDates.dateFormat.format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(50))));
    assertEquals("Daily reward: 50 coins.\nYour wallet: 100 coins.", message(AppRunner.launch()));
    assertEquals("Your wallet: 100 coins.", message(AppRunner.launch()));
  }

  @Test
  @Config(qualifiers = "es")
  public void listedLanguageShowsItsTexts() {
    // The es qualifier runs this test under a Spanish locale.
    assertEquals("¡Bienvenido! Aquí tienes 50 monedas para empezar.", message(AppRunner.startFresh()));
  }

  @Test
  @Config(qualifiers = "fr")
  public void unlistedLanguageShowsEnglish() {
    // Under the fr qualifier, the launch falls back to the English message.
    assertEquals("Welcome! Here are 50 coins to start.", message(AppRunner.startFresh()));
  }
}
