/*
 * Confirms a placed order: on creation it deletes all cart rows and sets the stored "badgeCount"
 * to 0. The OK button and back both return to MainActivity with CLEAR_TOP, which removes this
 * screen and anything else above an existing MainActivity in the task.
 */
package com.fendarex.gigatacos.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.CartDao;
import app.database.DatabaseHelper;
import app.listeners.OrderSuccessBackListener;

import com.fendarex.gigatacos.R;

public class OrderSuccessActivity extends AppCompatActivity {
    public Button okButton;
    public Toolbar toolbar;
    public DatabaseHelper database;
    public CartDao cartRepo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        database = new DatabaseHelper(this);
        cartRepo = new CartDao();
        toolbar = findViewById(R.id.toolbarOrderSuccess);
        okButton = findViewById(R.id.btnOrderSuccessOk);
        toolbar.setTitle(getResources().getString(R.string.order_success));
        toolbar.setNavigationIcon(R.drawable.close);
        // The listener is built with this activity.
        toolbar.setNavigationOnClickListener(new OrderSuccessBackListener(this));
        setSupportActionBar(toolbar);
        // Clearing happens in onCreate, so a recreated screen clears again; an already empty cart
        // is simply cleared once more.
        cartRepo.RemoveAllCart(database);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "badge", MODE_PRIVATE
        );

        // This is the same prefs file and key that FirstChooseActivity resets and MainActivity
        // counts, so MainActivity shows no badge afterwards.
        prefs.edit().putInt("badgeCount", 0).apply();

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The OK button does the same navigation as back.
                Intent intent = new Intent(OrderSuccessActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // super is not called; leaving this screen depends on CLEAR_TOP removing it.
        Intent intent = new Intent(this, MainActivity.class);
        // reuse the existing instance, clearing the activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
