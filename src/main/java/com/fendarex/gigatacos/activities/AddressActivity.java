/*
 * Lists the saved addresses from the local database, or shows an empty-state image and text when
 * there are none. The cart list from the launch intent is kept in carts and passed forward to
 * AddAddressActivity and back to OrderActivity, so the cart survives this detour. onCreate loads
 * and renders the list, and onResume reloads and renders it again, so an address added in
 * AddAddressActivity appears on return. Rendering also makes a lone stored address the default and
 * writes that back.
 */
package com.fendarex.gigatacos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AddressAdapter;
import app.database.AddressDao;
import app.database.DatabaseHelper;
import listeners.AddressBackListener;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Address;
import com.fendarex.gigatacos.entity.Cart;

import java.util.ArrayList;

public class AddressActivity extends AppCompatActivity {
    public RecyclerView addressList;
    public ArrayList<Address> addresses;
    public AddressDao addressRepo;
    public Toolbar toolbar;
    public DatabaseHelper database;
    public AddressAdapter adapter;
    public TextView emptyText;
    public ImageView emptyImage;
    public ArrayList<Cart> carts;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        toolbar = findViewById(R.id.toolbarAddress);
        addressList = findViewById(R.id.rvAddress);
        emptyText = findViewById(R.id.txtAddressEmpty);
        emptyImage = findViewById(R.id.imgAddressEmpty);
        toolbar.setTitle(getResources().getString(R.string.addresses));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new AddressBackListener(this));
        database = new DatabaseHelper(this);
        addressRepo = new AddressDao();
        // onResume runs right after onCreate as well, so the first display queries and renders
        // twice.
        addresses = addressRepo.GetAllAddress(database);
        // The unchecked cast takes the list as sent by the caller. It stays null when there is no
        // extra and is forwarded as is.
        carts = (ArrayList<Cart>) getIntent().getSerializableExtra("cartList");
        showAddresses();
    }

    /**
     * Reads into a local list and leaves the addresses field unchanged; apart from that it renders
     * exactly as showAddresses does.
     */
    public void reloadAddresses()
    {
        ArrayList<Address> addresses = addressRepo.GetAllAddress(database);
        if(addresses.size() != 0)
        {
            if(addresses.size() == 1)
            {
                for (Address address : addresses)
                {
                    address.setIsDefault(1);
                    addressRepo.UpdateAddress(database, address);
                }
            }

            adapter = new AddressAdapter(this, addresses, database, addressRepo, this);
            addressList.setHasFixedSize(true);
            addressList.setLayoutManager(new LinearLayoutManager(this));
            addressList.setAdapter(adapter);
            addressList.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
        }

        else
        {
            addressList.setVisibility(View.INVISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public void showAddresses()
    {
        // Renders from the addresses field, so it must be filled first, as onCreate and onResume
        // do.
        if(addresses.size() != 0)
        {
            // With exactly one address the loop runs once, setting isDefault to 1 and saving it,
            // so a lone address is always the default. With two or more, the stored flags are left
            // alone.
            if(addresses.size() == 1)
            {
                for (Address address : addresses)
                {
                    address.setIsDefault(1);
                    addressRepo.UpdateAddress(database, address);
                }
            }

            // A new adapter replaces the old one on each call, so the list always shows the latest
            // query.
            adapter = new AddressAdapter(this, addresses, database, addressRepo, this);
            addressList.setHasFixedSize(true);
            addressList.setLayoutManager(new LinearLayoutManager(this));
            addressList.setAdapter(adapter);
            addressList.setVisibility(View.VISIBLE);
            // INVISIBLE hides the empty-state views but keeps their layout space.
            emptyImage.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
        }

        else
        {
            addressList.setVisibility(View.INVISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back leads to OrderActivity and hands carts back. super is not called, so this screen is
        // not simply finished here.
        Intent intent = new Intent(this, OrderActivity.class);
        // reuse the existing instance, clearing the activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cartList", carts);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.adres_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        switch (item.getItemId()) {
            // After AddAddressActivity is started, control falls through to the super call, and
            // its result is returned.
            case R.id.action_add_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("cartList", carts);
                startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Reloading on each resume picks up rows written while another screen was on top.
        addresses = addressRepo.GetAllAddress(database);
        showAddresses();
    }
}
