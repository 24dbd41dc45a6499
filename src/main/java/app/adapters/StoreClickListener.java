/*
 * Saves the tapped store as the order target and opens MainActivity in store order mode. It writes
 * to the same MinPriceValue preferences file as PostcodeClickListener, so the last choice made
 * wins.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.entity.Store;

/**
 *  Save the selected store to SharedPreference and start mainActivity
 */
public final class StoreClickListener implements View.OnClickListener
{
    public final StoreAdapter adapter;
    public final Store store;

    public StoreClickListener(StoreAdapter adapter, Store store)
    {
        this.adapter = adapter;
        this.store = store;
    }

    public void onClick(View v)
    {
        SharedPreferences minPriceSharedPreferences = adapter.context.getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor minPriceEditor = minPriceSharedPreferences.edit();
        // A store choice saves a MinPrice of 0, replacing any postcode minimum saved earlier.
        minPriceEditor.putFloat("MinPrice", 0.0f).apply();
        minPriceEditor.putString("StoreName", store.getName()).apply();
        // Here the PostCode key holds the store address, where a postcode choice saves the
        // postcode name.
        minPriceEditor.putString("PostCode", store.getAddress()).apply();
        minPriceEditor.putString("StoreTitle", store.getTitle()).apply();
        minPriceEditor.putString("TargetStore", store.getTargetStore()).apply();

        //Set order type of a customer in Main Screen
        SharedPreferences orderTypeSharedPreferences = adapter.context.getSharedPreferences("OrderTypeValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor orderTypeEditor = orderTypeSharedPreferences.edit();
        orderTypeEditor.putString("OrderType", adapter.context.getResources().getString(R.string.order_store)).apply();

        //Open MainActivity
        Intent  intent = new Intent(adapter.context, MainActivity.class);
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and the screens
        // above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        adapter.context.startActivity(intent);
    }
}
