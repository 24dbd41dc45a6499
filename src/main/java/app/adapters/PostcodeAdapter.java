/*
 * Lists postcodes in cards, each showing the name and its minimum price text, and narrows the list
 * through PostcodeFilter. The adapter keeps two lists. postcodes is the displayed list.
 * allPostcodes is a copy taken at construction, which the filter searches on every pass;
 * publishResults then refills postcodes in place with the matches. A tap on a card goes to
 * PostcodeClickListener with the bound Postcode.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.FirstChooseHomeActivity;
import com.fendarex.gigatacos.entity.Postcode;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that lists the postcodes available in the app and filters them by name
 */
public final class PostcodeAdapter extends RecyclerView.Adapter implements Filterable
{

    //region ---- Members ----
    public Context context;
    public PostcodeFilter filter;
    /**
     * This is the caller's own list, cleared and refilled by PostcodeFilter.publishResults, so the
     * caller's list holds the filtered contents too.
     */
    public List<Postcode> postcodes;
    public ArrayList allPostcodes;
    //endregion ---- Members ----

    public PostcodeAdapter(FirstChooseHomeActivity context, List postcodes)
    {
        // The filter's constructor only stores this adapter, so the filter can be built before the
        // lists are assigned.
        filter = new PostcodeFilter(this);
        this.context = context;
        this.postcodes = postcodes;
        // Copied because publishResults clears postcodes; without the copy, the source would empty
        // on the first filter and no later search could bring entries back.
        this.allPostcodes = new ArrayList<>(postcodes);
    }

    /**
     * Returns the one filter instance built in the constructor.
     */
    public Filter getFilter()
    {
        return this.filter;
    }

    public int getItemCount()
    {
        return postcodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.postcode_list_item, parent, false);

        return new PostcodeViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        PostcodeViewHolder postcodeViewHolder  = (PostcodeViewHolder) holder;
        final Postcode postcode =  postcodes.get(position);

        postcodeViewHolder.nameText.setText(postcode.getName() + " " + postcode.getMinPriceText());

        //Save MinPrice,Postcode name, targetStore to SharedPreference when clicking on an item and start mainActivity
        postcodeViewHolder.cardView.setOnClickListener(new PostcodeClickListener(this, postcode));

    }

    public final class PostcodeViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameText;
        public CardView cardView;

        public PostcodeViewHolder(View itemView)
        {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtPostCodeName);
            cardView = itemView.findViewById(R.id.cardPostCodeList);
        }
    }
}
