/*
 * Opens DrinkDetailActivity for the clicked menu item, passing the Item under the "item" extra;
 * ItemAdapter attaches one of these to each card it binds.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.fendarex.gigatacos.activities.DrinkDetailActivity;
import com.fendarex.gigatacos.entity.Item;

public final class DrinkItemClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final Item item;

    public DrinkItemClickListener(ItemAdapter adapter, Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, DrinkDetailActivity.class);

        intent.putExtra("item", item);
        adapter.context.startActivity(intent);
    }
}
