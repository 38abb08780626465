/*
 * Declares an activity whose creation runs only the base class step and sets no layout.
 */
package com.obdarel.looparabia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ContactUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
