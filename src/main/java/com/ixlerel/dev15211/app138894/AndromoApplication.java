/*
 * Application subclass that, on start, saves the app context and resources in static fields so
 * code without a Context can reach them. It then applies the stored analytics opt-out choice and
 * initializes AdLoader. Multidex is installed in attachBaseContext, which runs before onCreate.
 */
package com.ixlerel.dev15211.app138894;

import android.content.Context;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.support.v7.preference.PreferenceManager;

public class AndromoApplication extends AirBopApplication {

    private static Context appContext;

    private static Resources resources;

    /**
     * The argument is the opt-out flag: true shuts analytics down, and false starts them with
     * appContext. So this must not run before onCreate has set that field.
     */
    static void updateAnalytics(boolean isChecked) {
        if (isChecked) {
            AnalyticsManager.shutdown();
        } else {
            AnalyticsManager.initialize(appContext);
        }
    }

    public static Resources getAppResources() {
        return resources;
    }

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        resources = getResources();
        // The preference defaults to false, so analytics start unless the user has opted out.
        updateAnalytics(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_analytics_opt_out), false));
        AdLoader.init(this);
    }

}
