/*
 * Lists stores in cards, each showing the store name with its address on a second line. The stores
 * list is the caller's own, used without copying. A tap on a card goes to StoreClickListener with
 * the bound Store.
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
import com.fendarex.gigatacos.activities.FirstChooseStoreActivity;
import com.fendarex.gigatacos.entity.Store;

import java.util.List;

/**
 * Keep the list of stores to choose from
 */
public final class StoreAdapter extends RecyclerView.Adapter
{
    //region ---- Members ----
    public Context context;
    public List<Store> stores;
    //endregion ---- Members ----

    public StoreAdapter(FirstChooseStoreActivity context, List stores)
    {
        // The constructor takes a FirstChooseStoreActivity, so only that screen can build this
        // adapter; the field keeps it as a plain Context for the click listener.
        this.context = context;
        this.stores = stores;
    }

    public int getItemCount()
    {
        return stores.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_item, parent, false);

        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        StoreViewHolder storeViewHolder  = (StoreViewHolder) holder;
        final Store  store =  stores.get(position);

        // The "\n" puts the address on its own line inside the one TextView.
        storeViewHolder.nameText.setText(store.getName() + "\n" + store.getAddress());

        //Save the selected store and open MainActivity
        storeViewHolder.cardView.setOnClickListener(new StoreClickListener(this, store));
    }

    public final class StoreViewHolder extends RecyclerView.ViewHolder
    {
        //region ---- StoreViewHolder Members ----

        public TextView nameText;
        public CardView cardView;

        //endregion ---- StoreViewHolder Members ----

        public StoreViewHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtStoreName);
            cardView = itemView.findViewById(R.id.cardStoreList);
        }
    }
}
