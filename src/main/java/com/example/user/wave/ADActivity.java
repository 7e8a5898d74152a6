/*
 * Inflates the activity_ad layout in onCreate and does nothing else; it keeps no state and reads
 * nothing from the intent that opens it.
 */
package com.example.user.wave;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Short advice against snoring, opened from the main menu's solution item.
 */
public class ADActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
    }
}
