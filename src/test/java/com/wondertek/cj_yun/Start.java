/*
 * Turns the -Dscreen name into an intent, builds that intent's activity through its whole setup,
 * and runs the main looper for about two seconds. It then draws the window's decor view into a
 * bitmap saved as PNG and walks the same view tree for its texts. start() loads the activity from
 * the intent's component name, so a class that is not an activity reaches the screen only through
 * the launcher's fragment extra.
 */
package com.wondertek.cj_yun;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.network.StandInTest;

/**
 * The app's start on this machine (not a test; the README's start command runs it): the launcher,
 * or the screen named by -Dscreen (a launcher label, an activity or a fragment class), under
 * Robolectric with the stand-in server. Writes target/screen.png and prints the texts shown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends StandInTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = screen(app, System.getProperty("screen", ""));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(activity, intent).setup().get();
        // Forty rounds of 50 ms give about two seconds of real time; idling the main looper each
        // round runs work posted to it meanwhile, so it shows in the capture.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View root = shown.getWindow().getDecorView();
        // The decor view must already have a size from setup(); a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getName() + " -> " + png.getPath());
        printTexts(root);
    }

    /**
     * Tries, in order: an empty name gives the launcher; then the first launcher entry whose
     * label, activity class or fragment extra equals the name; then a class of that name, which
     * throws ClassNotFoundException if none exists. An activity class opens directly, and any
     * other class opens in the launcher with EXTRA_FRAGMENT set to the name.
     */
    private static Intent screen(Application app, String name) throws Exception {
        if (name.isEmpty()) {
            return new Intent(app, LauncherActivity.class);
        }
        for (Intent screen : LauncherActivity.screens(app)) {
            if (name.equals(screen.getStringExtra(LauncherActivity.EXTRA_LABEL))
                    || name.equals(screen.getComponent().getClassName())
                    || name.equals(screen.getStringExtra(LauncherActivity.EXTRA_FRAGMENT))) {
                return screen;
            }
        }
        Class<?> cls = Class.forName(name);
        if (Activity.class.isAssignableFrom(cls)) {
            return new Intent(app, cls);
        }
        return new Intent(app, LauncherActivity.class).putExtra(LauncherActivity.EXTRA_FRAGMENT, name);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, so no text under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
