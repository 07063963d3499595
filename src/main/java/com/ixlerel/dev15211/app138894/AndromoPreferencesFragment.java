/*
 * Loads the preferences XML and forwards each change of the analytics opt-out checkbox to
 * AndromoApplication.updateAnalytics. This way analytics start or stop right away, without waiting
 * for the application to be created again.
 */
package com.ixlerel.dev15211.app138894;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Shows the app's preferences: one checkbox that opts out of analytics.
 */
public class AndromoPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        findPreference(getString(R.string.pref_analytics_opt_out)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object optOut) {
                AndromoApplication.updateAnalytics((Boolean) optOut);
                // The listener runs before the new value is stored, and returning true lets the
                // checkbox keep and save that value.
                return true;
            }
        });
    }
}
