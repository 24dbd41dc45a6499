/*
 * Shows one menu item taken from the "item" extra, with a quantity stepper whose price text is the
 * currency, a space and the unit price times quantity to two decimals. When "isUpdate" is true,
 * the screen opens with the item's stored quantity and relabels the button to update the cart. The
 * favourite icon is filled when a favourite row exists for the item's UId. The add-to-cart and
 * favourite clicks go to listeners built with this activity, which have access to its public
 * fields such as item and quantity.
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
import listeners.AddToCartListener;
import listeners.DrinkDetailBackListener;
import listeners.FavouriteListener;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.entity.Item;

import java.util.Locale;

public class DrinkDetailActivity extends AppCompatActivity {
    public TextView headerText;
    public TextView descriptionText;
    public TextView priceText;
    public TextView quantityText;
    public ImageView favouriteIcon;
    public Button addToCartButton;
    public Toolbar toolbar;
    public DatabaseHelper database;
    public CartDao cartRepo;
    public FavouriteDao favouriteRepo;
    public String currency;
    /**
     * Starts at 1, matching the single-unit price shown at first.
     */
    public int quantity = 1;
    public boolean updating = false;
    public Item item;
    public Favourite favourite;
    public Favourite itemFavourite;

    public void DecreaseQuantity(View view)
    {
        double price = Double.parseDouble(item.getPrice());

        // Quantity never drops below 1; a tap at 1 changes nothing.
        if (quantity > 1)
        {
            quantity--;
            quantityText.setText(String.valueOf(quantity));

            double total = price * quantity;
            // Locale.CANADA gives a dot as the decimal separator: a price of "4.50" at quantity 3
            // shows as the currency followed by " 13.50".
            priceText.setText(new StringBuilder().append(currency).append(" ").append(String.format(Locale.CANADA, "%.2f", total)).toString());
        }
    }

    /**
     * There is no upper bound. The total is recomputed from the unit price each time rather than
     * added to, so rounding does not build up.
     */
    public void IncreaseQuantity(View view)
    {
        double price = Double.parseDouble(item.getPrice());
        quantity++;
        quantityText.setText(String.valueOf(quantity));

        double total = price * quantity;
        priceText.setText(new StringBuilder().append(currency).append(" ").append(String.format(Locale.CANADA, "%.2f", total)).toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_detail);
        currency = getResources().getString(R.string.currency);
        database = new DatabaseHelper(this);
        cartRepo = new CartDao();
        favouriteRepo = new FavouriteDao();
        favouriteRepo.GetFavourites(database);
        headerText = findViewById(R.id.txtItemHeaderDrinkDetail);
        descriptionText = findViewById(R.id.txtItemDescDrinkDetail);
        priceText = findViewById(R.id.txtItemPriceDrinkDetail);
        quantityText = findViewById(R.id.txtQuantityDrinkDetail);
        addToCartButton = findViewById(R.id.btnAddToCartDrinkDetail);
        toolbar = findViewById(R.id.toolbarDrinkDetail);
        favouriteIcon = findViewById(R.id.imgFavouriteDrinkDetail);
        toolbar.setTitle(getResources().getString(R.string.product_details));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new DrinkDetailBackListener(this));
        Intent intent = getIntent();

        item = (Item) intent.getSerializableExtra("item");
        updating = intent.getBooleanExtra("isUpdate", false);

        headerText.setText(item.getName());
        descriptionText.setText(item.getDescription());
        // The raw price string is shown unformatted until the quantity changes or update mode
        // reformats it.
        priceText.setText(currency + " " + item.getPrice());
        addToCartButton.setOnClickListener(new AddToCartListener(this));
        itemFavourite = favouriteRepo.GetFavouriteByItemUId(database, item.getItemUId());

        // The lookup result is dereferenced directly, so it is expected to be non-null; an id of 0
        // means no favourite row.
        if (itemFavourite.getId() != 0)
        {
            favouriteIcon.setImageResource(R.drawable.favorite_fill);
        }
        else
        {
            favouriteIcon.setImageResource(R.drawable.favourite_blank);
        }

        if (updating)
        {
            addToCartButton.setText(getResources().getString(R.string.update_the_cart));
            double price = Double.parseDouble(item.getPrice());
            // In update mode the item's quantity replaces the default of 1, and the price is
            // recomputed to match.
            quantity = item.getQuantity();
            quantityText.setText(String.valueOf(quantity));

            double total = price * quantity;
            priceText.setText(new StringBuilder().append(currency).append(" ").append(String.format(Locale.CANADA, "%.2f", total)).toString());
        }

        favouriteIcon.setOnClickListener(new FavouriteListener(this));
        double price = Double.parseDouble(priceText.getText().toString().substring(4));
    }
}
