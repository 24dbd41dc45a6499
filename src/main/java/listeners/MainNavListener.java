/*
 * Maps the four bottom-navigation menu ids to new fragments and records the chosen one in
 * mainActivity.currentFragment. It then swaps that fragment into frameLayout with a replace
 * transaction. Returning true lets the navigation view mark the tab as selected, while an unknown
 * id returns false before any transaction starts.
 */
package listeners;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.fragments.CartFragment;
import com.fendarex.gigatacos.fragments.FavouriteFragment;
import com.fendarex.gigatacos.fragments.HomeFragment;
import com.fendarex.gigatacos.fragments.InfoFragment;

/**
 * Bottom navigation: each tab replaces the fragment in frameLayout.
 */
public final class MainNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity mainActivity;

    public MainNavListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navHome) {
            mainActivity.currentFragment = new HomeFragment();
        } else if (id == R.id.navFavourite) {
            mainActivity.currentFragment = new FavouriteFragment();
        } else if (id == R.id.navCart) {
            // Only CartFragment is given the activity. Every selection builds a new fragment, so
            // coming back to a tab recreates it without its earlier view state.
            mainActivity.currentFragment = new CartFragment(mainActivity);
        } else if (id == R.id.navInfo) {
            mainActivity.currentFragment = new InfoFragment();
        } else {
            return false;
        }
        // replace removes whatever fragment frameLayout held, and commit only schedules the swap
        // to run later on the main thread.
        mainActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, mainActivity.currentFragment).commit();
        return true;
    }
}
