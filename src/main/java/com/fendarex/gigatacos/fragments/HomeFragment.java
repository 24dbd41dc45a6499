/*
 * Builds a three-tab pager for TacosFragment, SnacksFragment and MineralFragment and requests a
 * region-specific configuration file. The fragments and tabTitles lists share positions: the
 * pager's item count comes from fragments, and tab labels are read from tabTitles by the same
 * index.
 */
package com.fendarex.gigatacos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fendarex.gigatacos.R;

import config.AppConfig;
import listeners.ConfigCallback;
import app.network.ApiClient;
import app.network.ItemService;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> tabTitles = new ArrayList<>();
    public ItemService configRepository;
    public static final int ZERO_VALUE = 0;

    public HomeFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);

        // add fragment here; a view made again starts from empty lists
        fragments.clear();
        tabTitles.clear();
        // These instances only fix the list size at three; createFragment replaces each entry with
        // the page it actually gives the pager.
        fragments.add(new TacosFragment());
        fragments.add(new SnacksFragment());
        fragments.add(new MineralFragment());

        // The order must match the fragments list, since the mediator labels tab n with
        // tabTitles.get(n).
        tabTitles.add("TACOS");
        tabTitles.add("SNACKS");
        tabTitles.add("BOISSONS");

        // Pages are hosted in this fragment's child manager, so they go with its view.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles.get(position)));
        mediator.attach();

        configRepository = ApiClient.GetAllItems();
        String strUrl = "https://shop.example/v4/release/items/config-";
        // For a region value R, the URL ends in config-R.json.
        strUrl = strUrl.concat(AppConfig.getRegion(getContext()) + ".json");

        // The response goes to a ConfigCallback built with this fragment.
        configRepository.GetConfig(strUrl).enqueue(new ConfigCallback(HomeFragment.this));

        return view;
    }

    public final class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        /**
         * Position 0 gives a TacosFragment, 1 a SnacksFragment, and any other position a
         * MineralFragment.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The adapter asks for a new page each time: the list keeps the one it hands out.
            Fragment page = position == 0 ? new TacosFragment() : position == 1 ? new SnacksFragment() : new MineralFragment();
            fragments.set(position, page);
            return page;
        }

        @Override
        public int getItemCount() {
            // The count is tied to the list size, so the set call in createFragment always has a
            // slot to replace.
            return fragments.size();
        }
    }
}
