/*
 * Deletes the clicked address from storage and reloads the adapter's list. It asks the activity to
 * reload its addresses and reports success in a snackbar on the trash icon. Any exception during
 * these steps shows the error snackbar instead, and steps that already ran stay done.
 */
package app.adapters;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Address;

public final class RemoveAddressListener implements View.OnClickListener {

    public final AddressAdapter adapter;
    public final Address address;
    public final AddressAdapter.AddressViewHolder viewHolder;

    public RemoveAddressListener(AddressAdapter adapter, Address address, AddressAdapter.AddressViewHolder viewHolder) {
        this.adapter = adapter;
        this.address = address;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        try{
            adapter.addressDb.RemoveAddress(adapter.dbContext, address.getId());
            // The list is replaced by a fresh read, so the adapter matches storage after the
            // delete.
            adapter.addresses = adapter.addressDb.GetAllAddress(adapter.dbContext);
            // getBindingAdapterPosition gives the holder's position at click time, which can
            // differ from the position it was bound at.
            adapter.notifyItemRemoved(viewHolder.getBindingAdapterPosition());
            adapter.notifyDataSetChanged();
            adapter.activity.reloadAddresses();
            Snackbar.make(viewHolder.removeButton, adapter.context.getResources().getString(R.string.removed_address), Snackbar.LENGTH_SHORT).show();
        }catch(Exception exc){
            Snackbar.make(viewHolder.removeButton, adapter.context.getResources().getString(R.string.removed_address_error), Snackbar.LENGTH_SHORT).show();
        }
    }
}
