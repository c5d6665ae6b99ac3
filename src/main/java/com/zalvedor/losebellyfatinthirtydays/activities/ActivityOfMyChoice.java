/*
 * Activity that calls finish during onCreate, so it closes right away without ever setting a
 * layout.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.app.Activity;
import android.os.Bundle;

public class ActivityOfMyChoice extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
