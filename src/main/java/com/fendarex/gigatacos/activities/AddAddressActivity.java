/*
 * Hosts the address-entry form fragment under a toolbar and holds the cart list passed in its
 * launch intent. Going back, by the toolbar icon or the system button, starts AddressActivity with
 * that same "cartList" extra, so the cart makes the whole round trip from AddressActivity to here
 * and back.
 */
package com.fendarex.gigatacos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.fragments.AddAddressFragment;

import java.util.ArrayList;

public class AddAddressActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public AddAddressFragment addressFragment;
    public ArrayList<Cart> cartList;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        toolbar = findViewById(R.id.toolbarAddAddress);
        // A new fragment is built on each onCreate, and this activity is passed to it.
        addressFragment = new AddAddressFragment(this);
        toolbar.setTitle(getResources().getString(R.string.add_address));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The toolbar icon goes through onBackPressed, so both back paths share one
                // navigation.
                onBackPressed();
            }
        });

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace: after a rotation the form that the system put back gives way to this one.
            ft.replace(R.id.frameAddAddress, addressFragment);
            ft.commit();

            // The unchecked cast expects the list that AddressActivity put in; with no extra this
            // is null, and null is passed on.
            cartList = (ArrayList<Cart>) getIntent().getSerializableExtra("cartList");
    }

    @Override
    public void onBackPressed()
    {
        // super is not called. The CLEAR_TOP flag finishes this screen when an AddressActivity
        // lies below it in the task.
        Intent intent = new Intent(this, AddressActivity.class);
        // reuse the existing instance, clearing the activities above it
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cartList", cartList);
        startActivity(intent);
    }
}
