/*
 * Toggles the shown drink between favourite and not, using the activity's favouriteRepo and
 * database. The icon and a snackbar on the add button report each change.
 */
package listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.DrinkDetailActivity;
import com.fendarex.gigatacos.entity.Favourite;

public final class FavouriteListener implements View.OnClickListener {

    public final DrinkDetailActivity drinkDetailActivity;

    public FavouriteListener(DrinkDetailActivity drinkDetailActivity) {
        this.drinkDetailActivity = drinkDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The stored favourite is looked up again on every tap, so repeated taps alternate between
        // removing and adding.
        drinkDetailActivity.itemFavourite = drinkDetailActivity.favouriteRepo.GetFavouriteByItemUId(drinkDetailActivity.database, drinkDetailActivity.item.getItemUId());

        // An id of 0 from the lookup is taken as no stored favourite for this item.
        if (drinkDetailActivity.itemFavourite.getId() != 0) {
            // Removal goes by the stored row's id, not by the item id.
            drinkDetailActivity.favouriteRepo.RemoveFavourite(drinkDetailActivity.database, drinkDetailActivity.itemFavourite.getId());

            drinkDetailActivity.favouriteIcon.setImageResource(R.drawable.favourite_blank);

            Snackbar.make(drinkDetailActivity.addToCartButton, drinkDetailActivity.getResources().getString(R.string.remove_favourite), Snackbar.LENGTH_LONG).show();
        } else {
            // A new favourite is always typed "mineral" and copies the item's price string
            // unchanged.
            drinkDetailActivity.favourite = new Favourite();
            drinkDetailActivity.favourite.setType("mineral");
            drinkDetailActivity.favourite.setItemUId(drinkDetailActivity.item.getItemUId());
            drinkDetailActivity.favourite.setName(drinkDetailActivity.item.getName());
            drinkDetailActivity.favourite.setDescription(drinkDetailActivity.item.getDescription());
            drinkDetailActivity.favourite.setPrice(drinkDetailActivity.item.getPrice());

            // The new favourite is saved before the icon is filled, so the filled icon matches
            // what is stored.
            drinkDetailActivity.favouriteRepo.AddFavourite(drinkDetailActivity.database, drinkDetailActivity.favourite);

            drinkDetailActivity.favouriteIcon.setImageResource(R.drawable.favorite_fill);

            Snackbar.make(drinkDetailActivity.addToCartButton, drinkDetailActivity.getResources().getString(R.string.add_favourite), Snackbar.LENGTH_LONG).show();
        }
    }
}
