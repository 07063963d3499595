/*
 * Hosts the settings layout under a toolbar titled from the settings menu string, without the
 * AndromoActivity base. Up finishes the screen instead of starting a parent, so the user goes back
 * to whichever screen opened it.
 */
package com.ixlerel.dev15211.app138894;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Shows AndromoPreferencesFragment under a toolbar whose up arrow closes the screen.
 */
public class AndromoSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        // Relies on settings_layout holding a Toolbar with id toolbar, because the next lines use
        // the action bar without a null check.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.options_menu_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
