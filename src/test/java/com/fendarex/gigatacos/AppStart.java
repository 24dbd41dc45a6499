package com.fendarex.gigatacos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

/**
 * The app's start on this machine, with Robolectric as the device (not a test; Surefire's default
 * includes leave it out): ScreenTest starts the shop server's stand-in, points shop.url at it and
 * sets up Picasso's provider; this launches the manifest's launcher activity, lets its 3 s pass
 * and prints the screen then in front with its visible texts. Run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends ScreenTest {

    @Test
    public void start() throws Exception {
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Activity front = launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent started = shadowOf(front).getNextStartedActivity();
        if (started != null) {
            front = launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
        }
        StringBuilder screen = new StringBuilder("Screen: " + front.getClass().getName() + "\n");
        texts(front.getWindow().getDecorView(), screen);
        System.out.print(screen);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
