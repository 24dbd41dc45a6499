/*
 * Shows the logo pulsing in size and, three seconds after creation, runs SplashNavigator with this
 * activity to move on.
 */
package com.fendarex.gigatacos.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.listeners.SplashNavigator;

import com.fendarex.gigatacos.R;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity
{

    public ImageView logoView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        //Set Logo View
        logoView = findViewById(R.id.imgGigaTacos);

        //Global Animation (Scale X & Y)
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f);

        //Object Animator
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(logoView, scaleXHolder, scaleYHolder);
        // REVERSE with INFINITE makes the logo grow to 1.1 times and shrink back, 1000 ms per leg,
        // with no end of its own.
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(1000);

        //Start Animation
        objectAnimator.start();

        // The no-argument Handler posts to the looper of the thread running onCreate, the main
        // thread, so the navigator runs there after 3000 ms.
        final Handler handler = new Handler();
        handler.postDelayed(new SplashNavigator(this), 3000);
    }
}
