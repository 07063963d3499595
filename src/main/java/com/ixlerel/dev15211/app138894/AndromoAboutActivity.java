package com.ixlerel.dev15211.app138894;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class AndromoAboutActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from Lollipop on, and the color is drawn only when the
        // window owns the system bar backgrounds, so the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // let the window draw the status bar background in the theme color
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(DisplayUtils.getThemeColor(this, R.attr.colorPrimaryDark));
        }

        setContentView(R.layout.about_layout);

        // find the toolbar
        toolbar = findViewById(R.id.toolbar);

        // The toolbar has to be installed before getSupportActionBar is read below. Without it,
        // that call returns whatever bar the theme gives, which may be null.
        if (toolbar != null) {
            // notify the activity which toolbar we want to use
            setSupportActionBar(toolbar);
        } else {
            Log.e("AndromoAboutActivity", "Could not find toolbar in layout.");
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
            // The app icon is hidden while the home button works as an up arrow, which
            // onOptionsItemSelected handles.
            ab.setDisplayShowHomeEnabled(false);
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(getString(R.string.about_dialog_title, getString(R.string.app_name)));
        }

        TextView view;

        // The version string resource is parsed as HTML, so markup in it is rendered rather than
        // shown as text.
        if ((view = findViewById(R.id.app_version)) != null) {
            view.setText(Html.fromHtml(getString(R.string.about_dialog_app_version, AppInfo.getVersionName(this))));
        }

        if ((view = findViewById(R.id.app_developer)) != null) {
            // The name is passed in as HTML bold markup, which is why this text goes through
            // Html.fromHtml. The view is then forced visible whatever the layout declares.
            view.setText(Html.fromHtml(getString(R.string.about_dialog_developed_by, "<b>Sample Apps</b>")));
            view.setVisibility(View.VISIBLE);
        }

        if ((view = findViewById(R.id.build_version)) != null) {
            view.setText(getString(R.string.about_dialog_build_version, "5.1.2/2.0"));
        }

        if ((view = findViewById(R.id.copyright)) != null) {
            view.setText(getString(R.string.about_dialog_copyright, "2019"));
        }

        View item;

        if ((item = findViewById(R.id.analytics_notice)) != null) {
            // The analytics notice shows only while AnalyticsManager reports that analytics are
            // enabled; otherwise it takes no space.
            item.setVisibility(AnalyticsManager.isEnabled() ? View.VISIBLE : View.GONE);
        }

        if ((item = findViewById(R.id.about_separator)) != null) {
            item.setVisibility(View.VISIBLE);
        }

        // The separator above is always shown, and this view and the views below are always
        // hidden.
        if ((item = findViewById(R.id.about_andromo)) != null) {
            item.setVisibility(View.GONE);
        }

        if ((item = findViewById(R.id.andromo_logo)) != null) {
            item.setVisibility(View.GONE);
        }

        if ((item = findViewById(R.id.andromo_banner)) != null) {
            item.setVisibility(View.GONE);
        }

        if ((view = findViewById(R.id.custom_text)) != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes the activity. super still runs, and its result is what this method
        // returns.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These lifecycle overrides only delegate to super.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
