package com.fendarex.gigatacos.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.fragments.HomeFragment;

import listeners.MainNavListener;
import helpers.CartState;

public class MainActivity extends AppCompatActivity {
    public Fragment currentFragment;
    public BottomNavigationView bottomNav;
    public BottomNavigationItemView cartTab;
    public TextView cartBadge;
    public Boolean exitPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.bottomNavigation);
        // Relies on the inner view order: child 0 is the menu view, and its child 2 is the third
        // tab, which holds the cart badge.
        BottomNavigationMenuView bottomMenuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
        cartTab = (BottomNavigationItemView) bottomMenuView.getChildAt(2);
        // After a rotation the system puts back the fragment that was shown: no second one is added.
        if (savedInstanceState == null)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frameLayout, new HomeFragment());
            ft.commit();
        }
        bottomNav.setOnNavigationItemSelectedListener(new MainNavListener(this));

        // A screen created again, after a rotation say, shows the stored count on a badge of its own.
        if (CartState.getCount(this) > 0)
        {
            cartBadge = LayoutInflater.from(this).inflate(R.layout.notification_badge, cartTab, true).findViewById(R.id.cartBadge);
            cartBadge.setText(String.valueOf(CartState.getCount(this)));
        }

        // The product-added notice can come from the "isProductAdded" launch extra or, on resume,
        // from CartState.cartAdded. The flag is cleared after use so the notice shows once.
        if (getIntent().getBooleanExtra("isProductAdded", false))
        {
            Toast.makeText(this, getResources().getString(R.string.product_added_cart), Toast.LENGTH_SHORT).show();
            addCartBadge();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (CartState.cartAdded)
        {
            Toast.makeText(this, getResources().getString(R.string.product_added_cart), Toast.LENGTH_SHORT).show();
            addCartBadge();
            CartState.cartAdded = false;
        }
    }

    /**
     * Adds one to the stored "badgeCount" and reads it back. The badge view is inflated when the
     * count reaches 1, or by onCreate for a stored count, and later counts reuse that cartBadge.
     */
    public void addCartBadge()
    {
        SharedPreferences prefs = getSharedPreferences("badge", MODE_PRIVATE);
        prefs.edit().putInt("badgeCount", CartState.getCount(MainActivity.this) + 1).apply();
        Integer count = CartState.getCount(MainActivity.this);

        if (count == 1)
        {
            // With attachToRoot set to true, inflate returns cartTab itself, so the lookup below
            // searches the whole tab.
            View badge = LayoutInflater.from(this).inflate(R.layout.notification_badge, cartTab, true);
            cartBadge = badge.findViewById(R.id.cartBadge);
        }

        cartBadge.setText(String.valueOf(count));
    }

    /**
     * Subtracts one from the stored count. At 0 it removes the tab's child at index 2, which is
     * expected to be the badge.
     */
    public void removeCartBadge()
    {
        SharedPreferences prefs = getSharedPreferences("badge", MODE_PRIVATE);
        prefs.edit().putInt("badgeCount", CartState.getCount(MainActivity.this) - 1).apply();
        Integer count = CartState.getCount(MainActivity.this);
        cartBadge.setText(String.valueOf(count));

        if (count == 0)
        {
            cartTab.removeViewAt(2);
        }
    }

    @Override
    public void onBackPressed()
    {
        // A second back press within 2 seconds exits: finishAffinity closes this task's activities
        // and System.exit ends the process.
        if (exitPending)
        {
            finishAffinity();
            System.exit(0);
        }
        else
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.press_back_to_exit), Toast.LENGTH_SHORT).show();
            exitPending = true;
        }

        // reset after 2 seconds
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        };

        // Every press posts its own reset 2000 ms later on the UI thread, which closes the exit
        // window.
        Handler handler = new Handler();
        handler.postDelayed(runnable, 2000);
    }
}
