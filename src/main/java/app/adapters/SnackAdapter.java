/*
 * Shows snack items in cards with name, price and description; each card opens the item's detail
 * screen through SnackClickListener. onCreateViewHolder inflates the pizza_card layout and caches
 * the currency label, which onBindViewHolder puts in front of the price. Rows without a
 * description shrink the description view to one pixel high. Rows with one set its height back to
 * wrap_content, since a recycled holder may arrive shrunk.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Item;

import java.util.List;

/**
 *  Adapter that displays snacks/menu
 */
public final class SnackAdapter extends RecyclerView.Adapter
{
    //region ---- Members ----
    public Context context;
    /**
     * The caller's list, held without copying; its size drives getItemCount.
     */
    public List<Item> items;
    public String currency;
    //endregion ---- Members ----

    public SnackAdapter(Context context, List<Item> items)
    {
        this.context = context;
        this.items = items;
    }

    //region ---- RecyclerView ----

    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pizza_card, parent, false);
        // Read here, not in the constructor; a holder is always created before it is bound, so
        // currency is set before the first onBindViewHolder.
        currency = context.getResources().getString(R.string.currency);

        return new SnackViewHolder(v);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SnackViewHolder snackViewHolder = (SnackViewHolder) holder;
        final Item item =  items.get(position);

        snackViewHolder.nameText.setText(item.getName());
        // The price is shown as the item stores it, with no number formatting, so 8.5 appears as
        // "8.5" after the currency label and a space.
        snackViewHolder.priceText.setText(currency + " " +item.getPrice());

        // getDescription must not return null, since isEmpty is called on it.
        if (!item.getDescription().isEmpty())
        {
            snackViewHolder.descText.setText(item.getDescription());
            // A recycled holder collapsed for an empty description gets its height back.
            ViewGroup.LayoutParams params = snackViewHolder.descText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            snackViewHolder.descText.setLayoutParams(params);
        }
        else
        {
            //Reduce view item height to have desc text hidden
            ViewGroup.LayoutParams params = snackViewHolder.descText.getLayoutParams();
            params.height = 1;
            snackViewHolder.descText.setLayoutParams(params);
        }

        //Open SnackDetailActivity
        snackViewHolder.cardView.setOnClickListener(new SnackClickListener(this, item));
    }

    //endregion ---- RecyclerView ----

//region ---- ViewHolder ----

    public final class SnackViewHolder extends RecyclerView.ViewHolder
    {
        //region ---- SnackViewHolder Members ----

        public TextView nameText;
        public TextView descText;
        public TextView priceText;
        public CardView cardView;

        //endregion ---- SnackViewHolder Members ----

        public SnackViewHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtItemHeaderCard);
            descText = itemView.findViewById(R.id.txtItemDescCard);
            priceText = itemView.findViewById(R.id.txtItemPriceCard);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }
    //endregion ---- ViewHolder ----
}
