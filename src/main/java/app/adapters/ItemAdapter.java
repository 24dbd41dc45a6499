/*
 * Lists menu items as cards with a name, a price prefixed by the currency string and an optional
 * description. Each card opens the drink detail screen for its item. The currency is read from
 * resources when a holder is created and kept in a field that binding reads.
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

public final class ItemAdapter extends RecyclerView.Adapter {

    public List<Item> items;
    public Context context;
    /**
     * Set in onCreateViewHolder; a holder is always created before it is bound, so binding finds
     * it set.
     */
    public String currency;

    public ItemAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView descView;
        public TextView priceView;
        public CardView cardView;

        public ItemViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.txtItemHeaderCard);
            descView = view.findViewById(R.id.txtItemDescCard);
            priceView = view.findViewById(R.id.txtItemPriceCard);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    @Override
    public final int getItemCount() {
       return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cardItemView = inflater.inflate(R.layout.pizza_card, parent, false);
        // Re-read for each new holder; the value is the same string resource each time.
        currency = context.getResources().getString(R.string.currency);
        return new ItemViewHolder(cardItemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Item item = items.get(position);
        ItemViewHolder vh = (ItemViewHolder) viewHolder;

        vh.nameView.setText(item.getName());
        // Text is the currency, a space and the price; e.g. a currency of "CHF" and a price of
        // 12.5 show as "CHF 12.5".
        vh.priceView.setText(currency + " " + item.getPrice());

        // isEmpty is called directly, so every item needs a non-null description.
        if(!item.getDescription().isEmpty()){
            vh.descView.setText(item.getDescription());
            // A recycled holder collapsed for an empty description gets its height back.
            ViewGroup.LayoutParams layoutParams = vh.descView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vh.descView.setLayoutParams(layoutParams);
        }else{
            ViewGroup.LayoutParams layoutParams = vh.descView.getLayoutParams();
            // One pixel high hides an empty description; WRAP_CONTENT above restores it when the
            // holder is reused.
            layoutParams.height = 1;
            vh.descView.setLayoutParams(layoutParams);
        }

        // Every card gets the drink listener whatever the item's type, so a tap opens
        // DrinkDetailActivity.
        vh.cardView.setOnClickListener(new DrinkItemClickListener(this, item));
    }
}
