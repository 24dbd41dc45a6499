/*
 * Runnable that leaves the splash screen by opening FirstChooseActivity and then finishing the
 * splash activity. Finishing removes the splash screen from the back stack, so back from the next
 * screen does not return to it.
 */
package app.listeners;

import android.content.Intent;

import com.fendarex.gigatacos.activities.FirstChooseActivity;
import com.fendarex.gigatacos.activities.SplashScreenActivity;

public final class SplashNavigator implements Runnable {

    public final SplashScreenActivity splashActivity;

    public SplashNavigator(SplashScreenActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(splashActivity, FirstChooseActivity.class);
        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
