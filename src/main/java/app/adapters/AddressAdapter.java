/*
 * Binds a list of Address entities to address_card views in a RecyclerView, showing a header, a
 * street-and-postcode text and an icon that marks the default address. Each bind attaches two
 * listeners that hold the adapter, the bound address and its holder. A card click makes that
 * address the default, and the trash icon deletes it. Both listeners work through the public
 * fields here: addressDb with dbContext for storage, and addresses for the list. The remove
 * listener also replaces that list after a delete and calls the activity to reload.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.AddressActivity;
import com.fendarex.gigatacos.entity.Address;

import app.database.AddressDao;
import app.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class AddressAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Read by getItemCount and onBindViewHolder; RemoveAddressListener swaps in a freshly loaded
     * list after a delete, so positions index into whichever list is current.
     */
    public List<Address> addresses;
    public AddressActivity activity;
    /**
     * Passed with every addressDb call made by the two listeners.
     */
    public DatabaseHelper dbContext;
    public AddressDao addressDb;

    public AddressAdapter(Context context, ArrayList<Address> addresses, DatabaseHelper dbContext, AddressDao addressDb, AddressActivity activity) {
        this.context = context;
        this.addresses = addresses;
        this.dbContext = dbContext;
        this.addressDb = addressDb;
        this.activity = activity;
    }

    /**
     * Looks up the five child views once per inflated card, so binding only reads these fields.
     */
    public final class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView headerView;
        public TextView descView;
        public CardView cardView;
        public ImageView removeButton;
        public ImageView defaultIcon;

        public AddressViewHolder(View view) {
            super(view);
            removeButton = view.findViewById(R.id.imgRemoveAddress);
            defaultIcon = view.findViewById(R.id.imgIsDefault);
            headerView = view.findViewById(R.id.txtAddressHeaderCard);
            descView = view.findViewById(R.id.txtAddressDescCard);
            cardView = view.findViewById(R.id.cardAddress);
        }
    }

    @Override
    public final int getItemCount() {
        return addresses.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View cardItemView = inflater.inflate(R.layout.address_card, parent, false);
        return new AddressViewHolder(cardItemView);
    }

     @Override
     public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Address address = addresses.get(position);
        AddressViewHolder vh = (AddressViewHolder) viewHolder;

        // The description is the street, a newline, then the postcode; e.g. street "Main St 5" and
        // postcode "8000" show as "Main St 5" on one line and "8000" below it.
        String strasse = "";
        strasse += address.getStrasse();
        strasse += "\n";
        strasse += address.getPlz();

        vh.headerView.setText(address.getAdressHeader());
        vh.descView.setText(strasse);

        // Both branches set an image, so a recycled holder never keeps the icon of the address it
        // showed before; only the value 1 counts as default.
        if(address.getIsDefault() == 1){
            vh.defaultIcon.setImageResource(R.drawable.default_address);
        }else{
            vh.defaultIcon.setImageResource(R.drawable.address_arrow);
        }

         /*Set default Address by Clicking on it*/
         vh.cardView.setOnClickListener(new SetDefaultAddressListener(this,address,vh));

         /*------------------------------Trash-Icon-------------------------------------------*/
         vh.removeButton.setOnClickListener(new RemoveAddressListener(this,address,vh));
    }
}
