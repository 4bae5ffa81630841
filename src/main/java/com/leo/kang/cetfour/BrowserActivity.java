package com.leo.kang.cetfour;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.BrowserFragment;

/**
 * Shows the page given in the extra "browser_url" in the in-app browser.
 */
public class BrowserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated, the fragment manager restores the existing fragment.
        // Replacing it again would load a fresh browser.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                    BrowserFragment.newInstance(getIntent().getStringExtra("browser_url"))).commit();
        }
    }
}
