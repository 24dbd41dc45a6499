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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

//region ---- CartEditDefaultCallback Class

/**
 *  Handle the response for a cart item and open its detail screen to update it
 */
public final class CartEditDefaultCallback implements Callback<SingleTacoAllItemResult>
{
    //region ---- Members ----
    public final CartAdapter adapter;
    public final ProgressDialog progressDialog;
    public final Cart cart;
    //endregion ---- Members ----

    public CartEditDefaultCallback(CartAdapter adapter, ProgressDialog progressDialog, Cart cart)
    {
        this.adapter = adapter;
        this.progressDialog = progressDialog;
        this.cart = cart;
    }

    /**
     * On success, the response item is routed to a detail screen by its type. Each branch
     * dismisses the dialog itself and passes isUpdate plus the cart line's uid and quantity, so
     * the screen opens on the existing cart entry. An error status goes the way of onFailure.
     */
    public void onResponse(Call<SingleTacoAllItemResult> call, Response<SingleTacoAllItemResult> response)
    {
        if (response.isSuccessful())
        {
            TacoAllItem item = response.body().getItem();

            // The match uses contains, not equals, so any type string that includes "tacos" takes
            // this branch.
            if (item.getType().contains("tacos"))
            {
                progressDialog.dismiss();
                TacoItem tacoItem = new TacoItem(item);
                tacoItem.setCartItemUId(cart.getCartItemUId());
                tacoItem.setQuantity(cart.getQuantity());

                Intent intent = new Intent(adapter.context, TacoDetailActivity.class);
                intent.putExtra("item", tacoItem);
                intent.putExtra("isUpdate", true);

                // Viandes and sauces are rebuilt from the five fixed cart slots, in slot order,
                // with null slots left out.
                intent.putStringArrayListExtra("viandes", CartAdapter.getViandes(cart));
                intent.putStringArrayListExtra("sauces", CartAdapter.getSauces(cart));

                // Garnitures are kept as one ", "-joined string; splitting on the same separator
                // gives back the list, e.g. "a, b" gives [a, b].
                List<String> garnitures = Arrays.asList(cart.getGarnitures().split(", "));
                // Copied into an ArrayList because Arrays.asList returns a fixed-size List, and
                // putStringArrayListExtra needs an ArrayList.
                intent.putStringArrayListExtra("garnitures", new ArrayList<>(garnitures));
                adapter.context.startActivity(intent);
            }
            if (item.getType().contains("snacks"))
            {
                progressDialog.dismiss();
                Item snackItem = new Item(item);
                snackItem.setCartItemUId(cart.getCartItemUId());
                snackItem.setQuantity(cart.getQuantity());

                Intent intent = new Intent(adapter.context, SnackDetailActivity.class);
                intent.putExtra("item", snackItem);
                intent.putExtra("isUpdate", true);
                adapter.context.startActivity(intent);
            }
            if (item.getType().contains("mineral"))
            {
                progressDialog.dismiss();
                Item drinkItem = new Item(item);
                drinkItem.setCartItemUId(cart.getCartItemUId());
                drinkItem.setQuantity(cart.getQuantity());

                Intent intent = new Intent(adapter.context, DrinkDetailActivity.class);
                intent.putExtra("item", drinkItem);
                intent.putExtra("isUpdate", true);
                adapter.context.startActivity(intent);
            }
            // A type that no branch takes opens nothing, and the dialog closes all the same.
            progressDialog.dismiss();
        }
        else
        {
            // An error status, e.g. an item that the server no longer has, fails like the network.
            onFailure(call, new HttpException(response));
        }
    }

    /**
     * The user gets the connection error message and the dialog is dismissed, so the screen is not
     * left blocked.
     */
    public void onFailure(Call<SingleTacoAllItemResult> call, Throwable t)
    {
        Toast.makeText(adapter.context,
                adapter.context.getResources().getString(R.string.data_connection_error),
                Toast.LENGTH_SHORT).show();

        progressDialog.dismiss();
    }
}
//endregion ---- CartEditDefaultCallback Class
