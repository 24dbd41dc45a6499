/*
 * Starts editing a cart line. It shows a progress dialog, fetches the line's menu item by its item
 * uid and hands the reply to a callback that opens the detail screen. The saved order type picks
 * the endpoint and the callback together: the store menu goes with CartEditCallback, the regular
 * menu with CartEditDefaultCallback. Both endpoints embed the current language.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.SingleTacoAllItemResult;

import app.utils.LocaleHelper;

import retrofit2.Call;
import retrofit2.Callback;

public final class CartEditClickListener implements View.OnClickListener {
    public final CartAdapter adapter;
    public final Cart cart;

    public CartEditClickListener(CartAdapter adapter, Cart cart) {
        this.adapter = adapter;
        this.cart = cart;
    }

    @Override
    public final void onClick(View v) {
        //---------------------Progress Bar Pre Loader---------------------//
        ProgressDialog dialog = new ProgressDialog(adapter.context);
        dialog.setTitle(adapter.context.getResources().getString(R.string.please_wait));
        dialog.setMessage(adapter.context.getResources().getString(R.string.loading));
        dialog.show();
        //---------------------Progress Bar Pre Loader---------------------//

        Call<SingleTacoAllItemResult> itemCall;
        // Declared apart from the call so both branches can choose a matching pair and share one
        // enqueue below.
        Callback<SingleTacoAllItemResult> callback;
        // The order type is read on each click, so a choice changed elsewhere takes effect on the
        // next edit; any value other than the localized store label takes the regular path.
        if(adapter.context.getSharedPreferences("OrderTypeValue", Context.MODE_PRIVATE).getString("OrderType", "")
                .equals(adapter.context.getResources().getString(R.string.order_store))){
            String url = "https://api.example/v4/release/items/menu-items-store-" + LocaleHelper.getLanguage(adapter.context) + ".php";
            itemCall = adapter.dataService.GetSingleTacoAllItemStore(url, cart.getItemUId());
            callback = new CartEditCallback(adapter, dialog, cart);
        }else{
            String url = "https://api.example/v4/release/items/menu-items-" + LocaleHelper.getLanguage(adapter.context) + ".php";
            itemCall = adapter.dataService.GetSingleTacoAllItem(url, cart.getItemUId());
            callback = new CartEditDefaultCallback(adapter, dialog, cart);
        }
        // enqueue returns at once and the callback runs later, so the dialog stays up until the
        // callback dismisses it.
        itemCall.enqueue(callback);
    }
}
