/*
 * Shows taco items in cards with name, price and description; a tap opens the taco detail screen
 * through TacoClickListener. It uses the same pizza_card layout and view ids as SnackAdapter. The
 * currency label is cached when a holder is created and put in front of the price on each bind. An
 * empty description shrinks its view to one pixel, and a filled one restores wrap_content height,
 * since recycled holders keep the last layout params set on them.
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
import com.fendarex.gigatacos.entity.TacoItem;

import java.util.List;

/**
 *  Displays list of tacos
 */
public final class TacoAdapter extends RecyclerView.Adapter
{
    //region ---- Members ----

    public Context context;
    /**
     * The caller's list, held without copying; its size drives getItemCount.
     */
    public List<TacoItem> items;
    public String currency;

    //endregion ---- Members ----

    public TacoAdapter(Context context, List<TacoItem> items)
    {
        this.context = context;
        this.items = items;
    }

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

        return new TacoViewHolder(v);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        TacoViewHolder tacoViewHolder = (TacoViewHolder) holder;
        final TacoItem item =  items.get(position);

        tacoViewHolder.nameText.setText(item.getName());
        // The price is shown as stored, with no number formatting, after the currency label and a
        // space.
        tacoViewHolder.priceText.setText(currency + " " +item.getPrice());

        // getDescription must not return null, since isEmpty is called on it.
        if (!item.getDescription().isEmpty())
        {
            tacoViewHolder.descText.setText(item.getDescription());
            // A recycled holder collapsed for an empty description gets its height back.
            ViewGroup.LayoutParams params = tacoViewHolder.descText.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tacoViewHolder.descText.setLayoutParams(params);
        }
        else
        {
            //Reduce desc text height to 1
            ViewGroup.LayoutParams params = tacoViewHolder.descText.getLayoutParams();
            params.height = 1;
            tacoViewHolder.descText.setLayoutParams(params);
        }

        //Open TacoDetailActivity
        tacoViewHolder.cardView.setOnClickListener(new TacoClickListener(this, item));
    }
//region ---- ViewHolder ----

    public final class TacoViewHolder extends RecyclerView.ViewHolder
    {
        //region ---- TacoViewHolder Members ----

        public TextView nameText;
        public TextView descText;
        public TextView priceText;
        public CardView cardView;

        //endregion ---- TacoViewHolder Members ----

        public TacoViewHolder(View itemView)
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
