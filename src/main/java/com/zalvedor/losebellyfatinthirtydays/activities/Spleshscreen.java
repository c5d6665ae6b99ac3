/*
 * Shows a full-screen loading layout without a title and, two seconds after each resume, opens
 * CrossPromoMainActivity and finishes. The timer is created in onResume and cancelled in onPause,
 * so leaving early stops the jump and coming back restarts the full two seconds.
 */
package com.zalvedor.losebellyfatinthirtydays.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvedor.losebellyfatinthirtydays.R;

public class Spleshscreen extends AppCompatActivity {
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);
        // Closes at once when this activity is not the root of its task. finish() called inside
        // onCreate goes straight to onDestroy, so onResume never starts the timer.
        if (!isTaskRoot()) {
            finish();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Intent i = new Intent(Spleshscreen.this, CrossPromoMainActivity.class);
                startActivity(i);

                finish();
            }
        }.start();
    }
}
