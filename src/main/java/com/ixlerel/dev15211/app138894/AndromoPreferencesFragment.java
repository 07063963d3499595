package com.ixlerel.dev15211.app138894;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Adds nothing to PreferenceFragmentCompat; all behaviour comes from the base class.
 */
public class AndromoPreferencesFragment extends PreferenceFragmentCompat {

}
