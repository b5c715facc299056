// Stand-in for the billing library's store and sign-in calls (outside code, and a billing and
// sign-in service, that can't be had here). It answers unpaid: it owns no purchase and offers no
// product unless a test's own call adds them to purchases or products.
package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class dvwaa_2 {

    public static final String ACTION_MANAGE_SUBSCRIPTIONS = "com.buongiorno.wrapper.MANAGE_SUBSCRIPTIONS";

    public static final List<SkuDetail> products = new ArrayList<>();
    public static final List<SkuDetail> purchases = new ArrayList<>();
    /** The activity last handed to sign-in, and the purchase last set up. */
    public static Activity authActivity;
    public static Bundle info;

    public static void doAuthActions(Activity activity) {
        authActivity = activity;
    }

    public static void setInfo(int apiVersion, String packageName, String productId, String type,
                               String developerPayload) {
        info = new Bundle();
        info.putInt("apiVersion", apiVersion);
        info.putString("packageName", packageName);
        info.putString("productId", productId);
        info.putString("type", type);
        info.putString("developerPayload", developerPayload);
    }

    public static synchronized ArrayList<SkuDetail> getSkuDetails(String packageName) {
        return new ArrayList<>(products);
    }

    public static synchronized ArrayList<SkuDetail> getPurchases(String packageName) {
        return new ArrayList<>(purchases);
    }

    public static synchronized void consumePurchase(String packageName, String productId) {
        purchases.removeIf(purchase -> purchase.productId.equals(productId));
    }

    /** Opens the store's subscription management, here the stand-in's store screen. */
    public static void manageSubscriptions(Activity activity) {
        activity.startActivity(new Intent(ACTION_MANAGE_SUBSCRIPTIONS, null, activity, BillingActivity_.class));
    }
}
