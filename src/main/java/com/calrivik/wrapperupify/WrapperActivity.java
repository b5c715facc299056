package com.calrivik.wrapperupify;

import android.os.Bundle;

import com.calrivik.wrapperupify.billing.InAppBilling;
import com.calrivik.wrapperupify.intercept.Connections;
import com.calrivik.wrapperupify.junker.b.e_2;
import com.calrivik.wrapperupify.junker.c.b_2;

import org.json.JSONObject;

public class WrapperActivity extends b_2 {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    e_2.m(this);

    InAppBilling.a = this; // Cargamos el contexto de la actividad para que se use en InAppBilling

    e_2.e("Debug.Billing");
    e_2.e("Debug.Billing");

    // Precio del producto; 0 si no hay configuración o no se puede leer
    float cargaPrecio = 0.0f;
    // With no configuration in e_2.k, the price stays 0.
    if (e_2.k != null) {
      try {
        JSONObject jsonObject = e_2.g("Billing.PrecioProducto");
        // The object names its value field in "key". getInt truncates, so 4.99 becomes 4.
        cargaPrecio = jsonObject.getInt((String) jsonObject.get("key"));
      } catch (Exception e) {
        if (e_2.m) {
          e.printStackTrace();
        }
      }
    }

    e_2.h = 0.0f + cargaPrecio;

    e_2.i = e_2.i("Billing.PrecioProductoTxt");
    e_2.j = e_2.i("Billing.Divisa");

    e_2.e("Debug.Billing");
    e_2.l();

    System.currentTimeMillis();
    if (e_2.k != null) {
      try {
        JSONObject jsonObject = e_2.g("Dereme.Fecha");
        jsonObject.getLong((String) jsonObject.get("key"));
      } catch (Exception e) {
        if (e_2.m) {
          e.printStackTrace();
        }
      }
    }

    e_2.e("Debug.Connections");
    // These are set here so they are in place before BootActivity continues its own onCreate.
    Connections.c = e_2.e("Connections.BloquearCualquierUrl");
    Connections.a = e_2.j("Connections.UrlsBloqueadas");
    Connections.b = e_2.j("Connections.UrlsPermitidas");

  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
