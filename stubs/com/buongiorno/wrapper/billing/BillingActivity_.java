// Stand-in for the billing library's store screen (outside code, and a billing service, that can't
// be had here): nothing is ever paid, so it always finishes cancelled.
package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.os.Bundle;

public class BillingActivity_ extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
