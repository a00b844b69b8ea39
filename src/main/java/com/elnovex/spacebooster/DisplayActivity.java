/*
 * Shows a screen built only from the activity_display layout, with no logic of its own.
 */
package com.elnovex.spacebooster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);}}
