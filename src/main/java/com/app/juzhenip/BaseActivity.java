/*
 * Activity base class that only forwards onCreate to AppCompatActivity; LoginActivity extends it.
 */
package com.app.juzhenip;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
