/*
 * Shows one menu item passed in the launching intent, with a quantity counter whose price text is
 * recomputed as unit price times quantity on each change. onCreate wires the views, reads the item
 * and an isUpdate flag, and sets the favourite icon from a database lookup by item UId. When
 * updating, it restores the item's stored quantity and relabels the cart button. The cart button,
 * back arrow and favourite icon are handled by listener classes that receive this activity.
 */
package com.fendarex.gigatacos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.CartDao;
import app.database.DatabaseHelper;
import app.database.FavouriteDao;
import app.listeners.AddToCartListener;
import app.listeners.FavouriteToggleListener;
import app.listeners.SnackDetailBackListener;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.entity.Item;

import java.util.Locale;

public class SnackDetailActivity extends AppCompatActivity
{

    public Toolbar toolbar;
    public DatabaseHelper dbHelper;
    public CartDao cartRepo;
    public FavouriteDao favouriteRepository;
    public Item item;
    public TextView nameText;
    public TextView descriptionText;
    public TextView priceText;
    public TextView quantityText;
    public String currency;
    public Button addToCartButton;
    /**
     * Shared by both quantity handlers and onCreate; it starts at 1 and DecreaseQuantity never
     * takes it below 1, while the update path overwrites it with the item's stored quantity.
     */
    public int quantity = 1;
    public boolean isUpdate = false;
    public ImageView favouriteIcon;
    public Favourite currentFavourite;
    public Favourite favourite;

    /**
     * Lowers the count by one and reprices, but does nothing at 1. Example: unit price "4.50" and
     * quantity 3 gives quantity 2 and the text currency + " 9.00".
     */
    public void DecreaseQuantity(View view)
    {
        // The item's price is a string parsed on every click; a value that is not a number throws
        // NumberFormatException here.
        double price = Double.parseDouble(item.getPrice());

        if(quantity > 1)
        {
            quantity--;
            quantityText.setText(String.valueOf(quantity));
            // Locale.CANADA fixes the period as decimal separator and %.2f rounds to two places,
            // e.g. 2 * 4.5 prints as 9.00.
            priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", quantity * price));
        }
    }

    /**
     * Has no upper bound; from 1 with unit price "3.00", one click gives 2 and "6.00".
     */
    public void IncreaseQuantity(View view)
    {
        double price = Double.parseDouble(item.getPrice());

        quantity++;
        quantityText.setText(String.valueOf(quantity));
        priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", quantity * price));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snack_detail);

        currency = getResources().getString(R.string.currency);
        dbHelper = new DatabaseHelper(this);
        cartRepo = new CartDao();
        favouriteRepository = new FavouriteDao();
        favouriteRepository.GetFavourites(dbHelper);

        //Toolbar
        toolbar = findViewById(R.id.toolbarSnackDetail);

        nameText = findViewById(R.id.txtItemHeaderSnackDetail);
        descriptionText = findViewById(R.id.txtItemDescSnackDetail);
        priceText = findViewById(R.id.txtItemPriceSnackDetail);
        quantityText = findViewById(R.id.txtQuantitySnackDetail);
        addToCartButton = findViewById(R.id.btnAddToCartSnackDetail);
        favouriteIcon = findViewById(R.id.imgFavouriteSnackDetail);

        //Title & Toolbar
        toolbar.setTitle(getResources().getString(R.string.product_details));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new SnackDetailBackListener(this));

        //Get Item Object from Intent
        Intent i = getIntent();
        // The intent must carry a serialized Item under "item"; the lines below dereference it
        // without a check.
        item = (Item) i.getSerializableExtra("item");
        isUpdate = i.getBooleanExtra("isUpdate", false);

        //Set TextViews
        nameText.setText(item.getName());
        descriptionText.setText(item.getDescription());
        // Shows the raw unit price string, not formatted to two decimals, until a quantity change
        // or the update branch rewrites it.
        priceText.setText(currency + " " + item.getPrice());

        //Add To Cart Button
        addToCartButton.setOnClickListener(new AddToCartListener(this));

        //Favourite Button
        currentFavourite = favouriteRepository.GetFavouriteByItemUId(dbHelper, item.getItemUId());
        // The icon's starting state depends only on whether the looked-up id is 0; changing it
        // afterwards is left to FavouriteToggleListener.
        if(currentFavourite.getId() != 0) // S'il y a un favoris enregistrÈ
        {
            favouriteIcon.setImageResource(R.drawable.favorite_fill);
        }
        else
        {
            favouriteIcon.setImageResource(R.drawable.favourite_blank);
        }

        //Update
        if(isUpdate)
        {
            // Editing an existing cart line: the quantity stored on the item replaces 1, e.g.
            // quantity 3 at "2.00" shows 3 and 6.00.
            addToCartButton.setText(getResources().getString(R.string.update_the_cart));
            double price = Double.parseDouble(item.getPrice());
            quantity = item.getQuantity();
            quantityText.setText(String.valueOf(quantity));
            priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", quantity * price));
        }

        favouriteIcon.setOnClickListener(new FavouriteToggleListener(this));


        Double price = Double.parseDouble(priceText.getText().toString().substring(4));
    }
}
