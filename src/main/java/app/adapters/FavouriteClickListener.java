/*
 * Turns a tap on a favourite card into a detail screen. It shows a progress dialog stored on the
 * adapter and fetches the full item by the favourite's item uid. It then opens the taco, snack or
 * drink detail activity with isFromFavourite set to true. The saved order type picks the store
 * menu endpoint or the regular one, each built with the current language, and the two anonymous
 * callbacks otherwise match. Unlike the cart edit flow, no cart uid or quantity is copied onto the
 * item.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.DrinkDetailActivity;
import com.fendarex.gigatacos.activities.SnackDetailActivity;
import com.fendarex.gigatacos.activities.TacoDetailActivity;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.entity.Item;
import com.fendarex.gigatacos.entity.SingleTacoAllItemResult;
import com.fendarex.gigatacos.entity.TacoAllItem;
import com.fendarex.gigatacos.entity.TacoItem;

import app.utils.LocaleHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class FavouriteClickListener implements View.OnClickListener {

    public final FavouriteAdapter adapter;
    public final Favourite favourite;

    public FavouriteClickListener(FavouriteAdapter adapter, Favourite favourite) {
        this.adapter = adapter;
        this.favourite = favourite;
    }

    @Override
    public final void onClick(View v) {

        //---------------------Progress Bar Pre Loader---------------------//
        adapter.dialog = new ProgressDialog(adapter.context);
        adapter.dialog.setTitle(adapter.context.getResources().getString(R.string.please_wait));
        adapter.dialog.setMessage(adapter.context.getResources().getString(R.string.loading));
        adapter.dialog.show();
        //---------------------Progress Bar Pre Loader---------------------//

        SharedPreferences preferences = adapter.context.getSharedPreferences("OrderTypeValue", Context.MODE_PRIVATE);
        // getString's default keeps orderType non-null, so equals below needs no null check.
        final String orderType = preferences.getString("OrderType", "");

        // Only a match with the localized store label picks the store menu; any other value,
        // including no saved choice, uses the regular menu.
        if(orderType.equals(adapter.context.getResources().getString(R.string.order_store))){

            String url = "https://api.example/v4/release/items/menu-items-store-" + LocaleHelper.getLanguage(adapter.context) + ".php";

            // The favourite's item uid is the lookup key, and the reply carries a single
            // TacoAllItem.
            Call<SingleTacoAllItemResult> itemCall = adapter.dataService.GetSingleTacoAllItemStore(url, favourite.getItemUId());
            itemCall.enqueue(new Callback<SingleTacoAllItemResult>() {
                @Override
                public void onResponse(Call<SingleTacoAllItemResult> call, Response<SingleTacoAllItemResult> response) {
                    if (response.isSuccessful()) {
                        // body() and getItem() are used unchecked, so a successful reply must
                        // include an item.
                        TacoAllItem tacoAllItem = response.body().getItem();

                        // The screen is chosen by substring of the type; e.g. a type containing
                        // "tacos" opens TacoDetailActivity. The three checks are independent ifs.
                        if(tacoAllItem.getType().contains("tacos")){
                            //Stop Progress Bar
                            adapter.dialog.dismiss();

                            // Taco types are wrapped as TacoItem, while snacks and drinks use the
                            // plain Item wrapper.
                            TacoItem tacoItem = new TacoItem(tacoAllItem);

                            Intent intent = new Intent(adapter.context, TacoDetailActivity.class);
                            intent.putExtra("item", tacoItem);
                            // Each branch sets this flag, so every detail screen learns the item
                            // came from the favourites list.
                            intent.putExtra("isFromFavourite",true);
                            adapter.context.startActivity(intent);
                        }

                        if(tacoAllItem.getType().contains("snacks")){
                            //Stop Progress Bar
                            adapter.dialog.dismiss();

                            Item item = new Item(tacoAllItem);

                            Intent intent = new Intent(adapter.context, SnackDetailActivity.class);
                            intent.putExtra("item", item);
                            intent.putExtra("isFromFavourite",true);
                            adapter.context.startActivity(intent);
                        }

                        if(tacoAllItem.getType().contains("mineral")){
                            //Stop Progress Bar
                            adapter.dialog.dismiss();

                            Item drinkItem = new Item(tacoAllItem);

                            Intent intent = new Intent(adapter.context, DrinkDetailActivity.class);
                            intent.putExtra("item", drinkItem);
                            intent.putExtra("isFromFavourite",true);
                            adapter.context.startActivity(intent);
                        }
                        // A type that no branch takes opens nothing, and the dialog closes all the same.
                        adapter.dialog.dismiss();
                    } else {
                        // An error status, e.g. an item that the server no longer has, fails like the network.
                        onFailure(call, new HttpException(response));
                    }
                }

                // Gets transport errors directly, plus HTTP error codes routed from onResponse, so
                // both show the same connection-error toast.
                @Override
                public void onFailure(Call<SingleTacoAllItemResult> call, Throwable t) {
                    //____________________Network Error______________________//
                    Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.data_connection_error), Toast.LENGTH_SHORT).show();
                    adapter.dialog.dismiss();
                    //____________________Network Error______________________//
                }
            });
        }else{
            //Get Item List
            String url = "https://api.example/v4/release/items/menu-items-" + LocaleHelper.getLanguage(adapter.context) + ".php";

            // Same lookup against the regular menu endpoint; the callback below mirrors the store
            // one branch for branch.
            Call<SingleTacoAllItemResult> itemCall = adapter.dataService.GetSingleTacoAllItem(url, favourite.getItemUId());
            itemCall.enqueue(new Callback<SingleTacoAllItemResult>() {
                @Override
                public void onResponse(Call<SingleTacoAllItemResult> call, Response<SingleTacoAllItemResult> response) {
                    if (response.isSuccessful()) {
                        TacoAllItem tacoAllItem = response.body().getItem();

                        // Same type dispatch as the store path; a new type has to be added to both
                        // callbacks.
                        if(tacoAllItem.getType().contains("tacos")){
                            //Stop Progress Bar
                            adapter.dialog.dismiss();

                            TacoItem tacoItem = new TacoItem(tacoAllItem);

                            Intent intent = new Intent(adapter.context, TacoDetailActivity.class);
                            intent.putExtra("item", tacoItem);
                            intent.putExtra("isFromFavourite",true);
                            adapter.context.startActivity(intent);
                        }

                        if(tacoAllItem.getType().contains("snacks")){
                            //Stop Progress Bar
                            adapter.dialog.dismiss();

                            Item item = new Item(tacoAllItem);

                            Intent intent = new Intent(adapter.context, SnackDetailActivity.class);
                            intent.putExtra("item", item);
                            intent.putExtra("isFromFavourite",true);
                            adapter.context.startActivity(intent);
                        }

                        if(tacoAllItem.getType().contains("mineral")){
                            //Stop Progress Bar
                            adapter.dialog.dismiss();

                            Item drinkItem = new Item(tacoAllItem);

                            Intent intent = new Intent(adapter.context, DrinkDetailActivity.class);
                            intent.putExtra("item", drinkItem);
                            intent.putExtra("isFromFavourite",true);
                            adapter.context.startActivity(intent);
                        }
                        // A type that no branch takes opens nothing, and the dialog closes all the same.
                        adapter.dialog.dismiss();
                    } else {
                        // An error status, e.g. an item that the server no longer has, fails like the network.
                        onFailure(call, new HttpException(response));
                    }
                }

                // Shared end for network errors and error status codes, as in the store callback.
                @Override
                public void onFailure(Call<SingleTacoAllItemResult> call, Throwable t) {
                    //____________________Network Error______________________//
                    Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.data_connection_error), Toast.LENGTH_SHORT).show();
                    adapter.dialog.dismiss();
                    //____________________Network Error______________________//
                }
            });
        }
    }
}
