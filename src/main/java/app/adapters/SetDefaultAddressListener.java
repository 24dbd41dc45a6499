/*
 * Makes the clicked address the only default. The flag is cleared and stored for each address in
 * the adapter's list, then the clicked address is stored with flag 1. A full rebind then updates
 * every row's icon.
 */
package app.adapters;

import android.view.View;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Address;

public final class SetDefaultAddressListener implements View.OnClickListener {

    public final AddressAdapter adapter;
    public final Address address;
    public final AddressAdapter.AddressViewHolder viewHolder;

    public SetDefaultAddressListener(AddressAdapter adapter, Address address, AddressAdapter.AddressViewHolder viewHolder) {
        this.adapter = adapter;
        this.address = address;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Clear the default flag on every address so that the clicked one is the only default
        for (Address otherAddress : adapter.addresses) {
            otherAddress.setIsDefault(0);
            adapter.addressDb.UpdateAddress(adapter.dbContext, otherAddress);
        }
        // Runs after the loop, so the clicked address ends at 1 even when the loop just stored it
        // as 0.
        address.setIsDefault(1);
        // Sets the icon at once for the clicked row; notifyDataSetChanged below redraws the other
        // rows with the arrow icon.
        viewHolder.defaultIcon.setImageResource(R.drawable.default_address);
        adapter.addressDb.UpdateAddress(adapter.dbContext,address);
        adapter.notifyDataSetChanged();
    }
}
