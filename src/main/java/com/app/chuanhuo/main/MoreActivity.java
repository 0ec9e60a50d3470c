/*
 * Shows the activity_more layout as a screen with no logic of its own.
 */
package com.app.chuanhuo.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.chuanhuo.R;

public class MoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }


}
