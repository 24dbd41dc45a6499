/*
 * Opens SnackDetailActivity for the Item the card was bound with, passing it as the "item" extra;
 * the adapter is held only for its context, which starts the activity.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.fendarex.gigatacos.activities.SnackDetailActivity;
import com.fendarex.gigatacos.entity.Item;

/**
 *  Open SnackDetailActivity
 */
public final class SnackClickListener implements View.OnClickListener
{

    public final SnackAdapter adapter;
    public final Item item;

    public SnackClickListener(SnackAdapter adapter, Item item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, SnackDetailActivity.class);
        intent.putExtra("item", item);
        adapter.context.startActivity(intent);
    }

}
