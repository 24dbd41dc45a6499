/*
 * Handles the store-menu reply when a cart line is opened for editing. The server's item is
 * wrapped as a TacoItem or Item and given the cart line's uid and quantity. It is then passed to
 * the matching detail activity with isUpdate set to true. The type string picks the screen by
 * substring: "tacos", "snacks" or "mineral". CartEditClickListener creates this callback with the
 * progress dialog it has just shown, and both the success and the failure paths here dismiss that
 * dialog.
 */
package app.adapters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.DrinkDetailActivity;
import com.fendarex.gigatacos.activities.SnackDetailActivity;
import com.fendarex.gigatacos.activities.TacoDetailActivity;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.Item;
import com.fendarex.gigatacos.entity.SingleTacoAllItemResult;
import com.fendarex.gigatacos.entity.TacoAllItem;
import com.fendarex.gigatacos.entity.TacoItem;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public final class CartEditCallback implements Callback<SingleTacoAllItemResult> {

    public final CartAdapter adapter;
    public final ProgressDialog dialog;
    /**
     * The cart line being edited; its uid, quantity and garnish string feed the intent.
     */
    public final Cart cart;

    public CartEditCallback(CartAdapter adapter, ProgressDialog dialog, Cart cart) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.cart = cart;
    }

    @Override
    public final void onResponse(Call<SingleTacoAllItemResult> call, Response<SingleTacoAllItemResult> response) {
        if (response.isSuccessful()) {
            // body() and getItem() are used without checks, so a successful reply must carry an
            // item.
            TacoAllItem tacoAllItem = response.body().getItem();

            // Each keyword is tested in its own if rather than an else-if chain, so a type string
            // containing several keywords starts each matching activity in turn.
            if(tacoAllItem.getType().contains("tacos")){
                //Stop Progress Bar
                dialog.dismiss();

                TacoItem tacoItem = new TacoItem(tacoAllItem);
                // Copies the cart line's uid and quantity onto the fresh menu item, so the detail
                // screen receives both alongside the menu data.
                tacoItem.setCartItemUId(cart.getCartItemUId());
                tacoItem.setQuantity(cart.getQuantity());

                Intent intent = new Intent(adapter.context, TacoDetailActivity.class);
                intent.putExtra("item", tacoItem);
                intent.putExtra("isUpdate",true);
                // Meat and sauce lists come from adapter helpers, while the garnishes are split
                // here on the exact separator ", "; e.g. "Salad, Onion" gives [Salad, Onion].
                intent.putStringArrayListExtra("viandes", adapter.getViandes(cart));
                intent.putStringArrayListExtra("sauces", adapter.getSauces(cart));
                intent.putStringArrayListExtra("garnitures", new ArrayList<>(Arrays.asList(cart.getGarnitures().split(", "))));
                adapter.context.startActivity(intent);
            }

            if(tacoAllItem.getType().contains("snacks")){
                //Stop Progress Bar
                dialog.dismiss();

                Item item = new Item(tacoAllItem);
                item.setCartItemUId(cart.getCartItemUId());
                item.setQuantity(cart.getQuantity());

                Intent intent = new Intent(adapter.context, SnackDetailActivity.class);
                intent.putExtra("item", item);
                intent.putExtra("isUpdate",true);
                adapter.context.startActivity(intent);
            }

            if(tacoAllItem.getType().contains("mineral")){
                //Stop Progress Bar
                dialog.dismiss();

                Item drinkItem = new Item(tacoAllItem);
                drinkItem.setCartItemUId(cart.getCartItemUId());
                drinkItem.setQuantity(cart.getQuantity());

                Intent intent = new Intent(adapter.context, DrinkDetailActivity.class);
                intent.putExtra("item", drinkItem);
                intent.putExtra("isUpdate",true);
                adapter.context.startActivity(intent);
            }
            // A type that no branch takes opens nothing, and the dialog closes all the same.
            dialog.dismiss();
        } else {
            // An error status, e.g. an item that the server no longer has, fails like the network.
            onFailure(call, new HttpException(response));
        }
    }

    /**
     * Retrofit calls this for network errors and similar exceptions; onResponse hands on HTTP
     * error codes.
     */
    @Override
    public void onFailure(Call<SingleTacoAllItemResult> call, Throwable t) {
        //____________________Network Error______________________//
        Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.data_connection_error), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        //____________________Network Error______________________//
    }
}
