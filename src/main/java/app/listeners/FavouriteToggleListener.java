/*
 * Toggles the detail screen's item in the favourites store. It looks up a favourite by the item's
 * id and deletes it if one is found, or otherwise builds and saves a new one. It then swaps the
 * heart icon and shows a snackbar.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.SnackDetailActivity;
import com.fendarex.gigatacos.entity.Favourite;

public final class FavouriteToggleListener implements View.OnClickListener {

    public final SnackDetailActivity snackDetailActivity;

    public FavouriteToggleListener(SnackDetailActivity snackDetailActivity) {
        this.snackDetailActivity = snackDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The lookup is redone on every click and stored on the activity, so the decision follows
        // the database rather than the icon's current state.
        snackDetailActivity.currentFavourite = snackDetailActivity.favouriteRepository.GetFavouriteByItemUId(snackDetailActivity.dbHelper, snackDetailActivity.item.getItemUId());

        // An id of 0 means no stored favourite; any other id is the row to delete.
        if (snackDetailActivity.currentFavourite.getId() != 0) {
            snackDetailActivity.favouriteRepository.RemoveFavourite(snackDetailActivity.dbHelper, snackDetailActivity.currentFavourite.getId());

            snackDetailActivity.favouriteIcon.setImageResource(R.drawable.favourite_blank);

            Snackbar.make(snackDetailActivity.addToCartButton, snackDetailActivity.getResources().getString(R.string.remove_favourite), Snackbar.LENGTH_LONG).show();
        } else {
            snackDetailActivity.favourite = new Favourite();
            // The type is always "snack" here, whatever the item's own type is.
            snackDetailActivity.favourite.setType("snack");
            snackDetailActivity.favourite.setItemUId(snackDetailActivity.item.getItemUId());
            snackDetailActivity.favourite.setName(snackDetailActivity.item.getName());
            snackDetailActivity.favourite.setDescription(snackDetailActivity.item.getDescription());
            snackDetailActivity.favourite.setPrice(snackDetailActivity.item.getPrice());

            snackDetailActivity.favouriteRepository.AddFavourite(snackDetailActivity.dbHelper, snackDetailActivity.favourite);

            snackDetailActivity.favouriteIcon.setImageResource(R.drawable.favorite_fill);

            Snackbar.make(snackDetailActivity.addToCartButton, snackDetailActivity.getResources().getString(R.string.add_favourite), Snackbar.LENGTH_LONG).show();
        }
    }
}
