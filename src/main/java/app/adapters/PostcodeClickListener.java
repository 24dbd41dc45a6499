package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.entity.Postcode;

/**
 *  When the user click on a postcode,
 *  Save MinPrice,Postcode name, targetStore to SharedPreference and start mainActivity
 */
public final class PostcodeClickListener implements View.OnClickListener
{
    public final PostcodeAdapter adapter;
    public final Postcode postcode;

    public PostcodeClickListener(PostcodeAdapter adapter, Postcode postcode)
    {
        this.adapter = adapter;
        this.postcode = postcode;
    }

    public void onClick(View v)
    {
        // StoreClickListener writes to the same file, so the last selection made wins.
        SharedPreferences minPriceSharedPreferences = adapter.context.getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor minPriceEditor = minPriceSharedPreferences.edit();
        // Every apply() commits this editor's pending changes asynchronously. Later calls write
        // the earlier keys again along with the new one.
        minPriceEditor.putFloat("MinPrice", Float.valueOf(postcode.getMinPrice())).apply();
        minPriceEditor.putString("PostCode", postcode.getName()).apply();
        minPriceEditor.putString("ZipCode", postcode.getZipCode()).apply();
        minPriceEditor.putString("TargetStore", postcode.getTargetStore()).apply();

        //Set order type of a customer  in Home Screen
        SharedPreferences orderTypeSharedPreferences = adapter.context.getSharedPreferences("OrderTypeValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor orderTypeEditor = orderTypeSharedPreferences.edit();
        // StoreClickListener writes the store order string under this same OrderType key.
        orderTypeEditor.putString("OrderType", adapter.context.getResources().getString(R.string.order_home)).apply();

        Intent  intent = new Intent(adapter.context, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.context.startActivity(intent);
    }
}
