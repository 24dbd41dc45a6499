/*
 * Shows the user's favourites as cards with a name and an optional description, and makes each
 * card fetch the full menu item and open its detail screen. The adapter holds the ItemService for
 * that fetch and a ProgressDialog slot. FavouriteClickListener replaces that slot on each click
 * and dismisses it when the reply arrives. Binding reads only the Favourite at the position, and
 * all network work happens in the listener.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Favourite;

import app.network.ItemService;

import java.util.ArrayList;
import java.util.List;

public final class FavouriteAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Favourite> favourites;
    /**
     * Shared by all cards: each click stores a new dialog here, and the callbacks dismiss
     * whichever dialog is stored when they run.
     */
    public ProgressDialog dialog;

    /**
     * Used by FavouriteClickListener to request the full item behind a favourite.
     */
    public ItemService dataService;

    public FavouriteAdapter(Context context, ArrayList<Favourite> favourites, ProgressDialog dialog, ItemService apiService) {
        this.context = context;
        this.favourites = favourites;
        this.dialog = dialog;
        this.dataService = apiService;
    }


    public final class FavouriteViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView descView;
        public CardView cardView;

        public FavouriteViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.txtItemHeaderFavourite);
            descView = view.findViewById(R.id.txtItemDescFavourite);
            cardView = view.findViewById(R.id.favouriteCard);
        }
    }

    @Override
    public final int getItemCount() {
        return favourites.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cardItemView = inflater.inflate(R.layout.item_in_favourite, parent, false);
        return new FavouriteViewHolder(cardItemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Favourite favourite = favourites.get(position);
        FavouriteViewHolder vh = (FavouriteViewHolder) viewHolder;

        vh.nameView.setText(favourite.getName());
        vh.descView.setText(favourite.getDescription());

        // isEmpty is called directly, so each favourite needs a non-null description.
        if(!favourite.getDescription().isEmpty()){

            vh.descView.setText(favourite.getDescription());
            // A recycled holder collapsed for an empty description gets its height back.
            ViewGroup.LayoutParams layoutParams = vh.descView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vh.descView.setLayoutParams(layoutParams);
        }else{

            ViewGroup.LayoutParams layoutParams = vh.descView.getLayoutParams();
            // Collapses the description to 1 pixel high so an empty one takes almost no room; the
            // branch above restores WRAP_CONTENT when the holder is reused.
            layoutParams.height = 1;
            vh.descView.setLayoutParams(layoutParams);
        }

        // A new listener on each bind ties the card to the favourite now at this position,
        // replacing the one from the holder's earlier use.
        vh.cardView.setOnClickListener(new FavouriteClickListener(this,favourite));
    }
}
