/*
 * Checks the app start: with a cart row and a badge count of 3 stored, the splash screen finishes
 * once the main looper has run for three seconds and starts the choice screen, after which the
 * stored cart is empty and the badge count reads 0.
 */
package com.fendarex.gigatacos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendarex.gigatacos.activities.FirstChooseActivity;
import com.fendarex.gigatacos.activities.SplashScreenActivity;
import com.fendarex.gigatacos.entity.Cart;

import org.junit.Test;

import java.time.Duration;

import app.database.CartDao;
import helpers.CartState;

public class StartTest extends ScreenTest {

    @Test
    public void splashOpensTheChoiceScreenAfterThreeSecondsWhichEmptiesTheCart() {
        // A single empty cart row is enough to make the emptiness check meaningful.
        new CartDao().AddCart(db(), new Cart());
        context().getSharedPreferences("badge", 0).edit().putInt("badgeCount", 3).apply();

        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        // Moves the looper clock forward so the splash's delayed start runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());

        // next fails unless the splash started the choice screen, and then launches it.
        next(splash, FirstChooseActivity.class);
        // Checked only after the choice screen has started.
        assertTrue(new CartDao().GetCarts(db()).isEmpty());
        assertEquals(0, CartState.getCount(context()));
    }
}
