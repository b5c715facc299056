/*
 * Base activity whose onCreate loads settings and copies them into static fields: the activity for
 * InAppBilling, the product price, price text and currency, the wallet, and the URL block and
 * allow rules in Connections. BootActivity extends it, so all of this runs before BootActivity's
 * own setup.
 */
package com.calrivik.wrapperupify;

import android.os.Bundle;

import com.calrivik.wrapperupify.billing.InAppBilling;
import com.calrivik.wrapperupify.intercept.Connections;
import com.calrivik.wrapperupify.junker.b.AppSettings;
import com.calrivik.wrapperupify.junker.c.BaseActivity;

import org.json.JSONObject;

public class WrapperActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppSettings.load(this);

    // Each new activity of this type overwrites this static reference.
    InAppBilling.activity = this; // Cargamos el contexto de la actividad para que se use en InAppBilling

    AppSettings.getBoolean("Debug.Billing");
    AppSettings.getBoolean("Debug.Billing");

    // Precio del producto; 0 si no hay configuración o no se puede leer
    float cargaPrecio = 0.0f;
    // With no configuration in AppSettings.settings, the price stays 0.
    if (AppSettings.settings != null) {
      try {
        JSONObject jsonObject = AppSettings.getObject("Billing.PrecioProducto");
        // The object names, under key, the field that holds the price: for {"key":"v","v":3} the
        // price becomes 3.0. A missing object, a non-string key or a missing field throws, and the
        // price stays 0.
        cargaPrecio = jsonObject.getInt((String) jsonObject.get("key"));
      } catch (Exception e) {
        // Stack traces print only when the printStackTraces setting is on.
        if (AppSettings.printStackTraces) {
          e.printStackTrace();
        }
      }
    }

    AppSettings.price = cargaPrecio;

    AppSettings.priceText = AppSettings.getString("Billing.PrecioProductoTxt");
    AppSettings.currency = AppSettings.getString("Billing.Divisa");

    AppSettings.getBoolean("Debug.Billing");
    AppSettings.loadWallet();

    System.currentTimeMillis();
    if (AppSettings.settings != null) {
      try {
        JSONObject jsonObject = AppSettings.getObject("Dereme.Fecha");
        jsonObject.getLong((String) jsonObject.get("key"));
      } catch (Exception e) {
        if (AppSettings.printStackTraces) {
          e.printStackTrace();
        }
      }
    }

    AppSettings.getBoolean("Debug.Connections");
    // These URL rules are reassigned from the settings on every creation of an activity of this
    // type.
    Connections.blockAllUrls = AppSettings.getBoolean("Connections.BloquearCualquierUrl");
    Connections.blockedUrls = AppSettings.getStringArray("Connections.UrlsBloqueadas");
    Connections.allowedUrls = AppSettings.getStringArray("Connections.UrlsPermitidas");

  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
