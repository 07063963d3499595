package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: it sets the screen's layout and toolbar, goes up to the parent screen,
 * and offers About and Settings in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail overrides must be in the theme before any view is inflated.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);

        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(DisplayUtils.getThemeColor(this, R.attr.colorPrimaryDark));
        }

        setContentView();

        if (isToolbarEnabled() && (toolbar = findViewById(R.id.toolbar)) != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected boolean isToolbarEnabled() {
        return false;
    }

    protected void setToolbarTitle(int titleResId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

    /**
     * True where this class colours the status bar with the theme's colorPrimaryDark.
     */
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The DetailOverrides style that a detail screen applies to its theme.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * The class names of the screens that up may go to, the first one that exists winning.
     */
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    protected boolean isParentReachable() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        return String.valueOf(getTitle());
    }

    protected String getActivityTypeForAnalytics() {
        return "";
    }

    /**
     * Called when an ad that was held back may load; screens with an ad place load it here.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.andromo_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent parent = ParentNavigator.parentIntent(this);
                if (parent != null) {
                    startActivity(parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                    return true;
                }
                break;
            }
            case R.id.about:
                startActivity(new Intent(this, AndromoAboutActivity.class));
                return true;
            case R.id.settings:
                startActivity(new Intent(this, AndromoSettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the screen that up goes to.
     */
    public static class ParentNavigator {

        /**
         * True when the activity names a parent screen that this app declares. The style is the
         * look that the screen's navigation was made for.
         */
        public boolean isReachable(Activity activity, String style) {
            return parentIntent(activity) != null;
        }

        static Intent parentIntent(Activity activity) {
            if (activity instanceof AndromoActivity) {
                for (String className : ((AndromoActivity) activity).getParentClassNamesArray()) {
                    Intent intent = new Intent().setClassName(activity, className);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        return intent;
                    }
                }
            }
            return null;
        }
    }
}
