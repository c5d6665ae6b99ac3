package com.zalvedor.losebellyfatinthirtydays.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvedor.losebellyfatinthirtydays.R;

/**
 * The screen MainActivity opens for every fourth day of the plan: a rest-day message, closed with back.
 */
public class RestDayActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_day);
    }
}
