/*
 * Sets up OneSignal push notifications, then empties the local cart table and resets the stored
 * badge count to 0, so each visit begins with an empty cart. The screen offers two cards, whose
 * clicks go to HomeCardListener and StoreCardListener.
 */
package com.fendarex.gigatacos.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.database.CartDao;
import app.database.DatabaseHelper;
import listeners.HomeCardListener;
import listeners.StoreCardListener;

import com.fendarex.gigatacos.R;
import com.onesignal.OneSignal;

public class FirstChooseActivity extends AppCompatActivity {
    public CardView homeCard;
    public CardView storeCard;
    public Toolbar toolbar;
    public DatabaseHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_choose);

        // to initialize notifications
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        // The id is set after initWithContext.
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        database = new DatabaseHelper(this);
        CartDao cartRepo = new CartDao();
        // This runs on every creation of this screen, so any cart left over from earlier is
        // dropped.
        cartRepo.RemoveAllCart(database);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "badge", MODE_PRIVATE
        );

        // The key matches the one MainActivity reads, so the cart badge stays in step with the
        // empty cart. apply writes asynchronously.
        prefs.edit().putInt("badgeCount", 0).apply();
        homeCard = findViewById(R.id.cardHome);
        storeCard = findViewById(R.id.cardStore);
        toolbar = findViewById(R.id.toolbarFirstChoose);
        toolbar.setTitle(getResources().getString(R.string.please_select2));
        setSupportActionBar(toolbar);
        homeCard.setOnClickListener(new HomeCardListener(this));
        storeCard.setOnClickListener(new StoreCardListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only defers to super, adding nothing.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
