/*
 * Runs the app outside the tests. It optionally applies screen qualifiers, registers the media
 * store provider and resolves the launcher activity from the package manager. It then builds and
 * idles that activity, walks the view tree to print visible non-empty texts, and rasterises the
 * decor view into a PNG. Native graphics mode lets draw produce real pixels for the screenshot.
 */
package com.ixlerel.dev15211.app138894;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the activity that the manifest names as the launcher,
 * prints the texts that its screen shows and writes a PNG screenshot of it. Not part of the tests.
 * -Dqualifiers=... picks the screen (for example w1200dp-h800dp), -Dscreenshot=... the PNG's path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("qualifiers") != null) {
            // Qualifiers must be set before the activity is built, so that the configuration it
            // starts with already uses them.
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        // Registered before launch so that any use of the "media" authority while starting up
        // resolves.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Posted layout and drawing work must run before the texts are read and the screen is
        // drawn.
        shadowOf(activity.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getName() + "; the screen shows:");
        printTexts(screen);
        // The bitmap matches the decor view's size; createBitmap rejects a width or height of
        // zero.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Defaults to target/screenshot.png relative to the working folder; the absolute path is
        // what gets printed, and FileOutputStream overwrites an existing file.
        File file = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts print in the order of the view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
