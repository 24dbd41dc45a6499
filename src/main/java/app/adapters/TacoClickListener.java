/*
 * Opens TacoDetailActivity for the bound TacoItem, sent as the "item" extra. Unlike the path that
 * reopens a cart line, no "isUpdate" extra is added.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.fendarex.gigatacos.activities.TacoDetailActivity;
import com.fendarex.gigatacos.entity.TacoItem;

/**
 *  Open TacoDetailActivity
 */
public final class TacoClickListener implements View.OnClickListener
{
    //region ---- Members ----
    public final TacoAdapter adapter;
    public final TacoItem item;
    //endregion ---- Members ----

    public TacoClickListener(TacoAdapter adapter, TacoItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, TacoDetailActivity.class);
        intent.putExtra("item", item);
        adapter.context.startActivity(intent);
    }
}
