/*
 * Shows each cart line in a card with its name, price, quantity and a description, and attaches
 * per-card listeners for editing and removing the line. onCreateViewHolder inflates the card and
 * caches the currency label, and onBindViewHolder fills the card from the Cart at that position.
 * For taco lines, the description is rebuilt from up to five viande slots, five sauce slots and
 * the garniture text. The static getViandes and getSauces pack those slots into lists, which
 * CartEditDefaultCallback sends as extras when a cart line is reopened for editing. Clicks go to
 * CartEditClickListener and CartRemoveListener, each given this adapter and the bound Cart.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.database.CartDao;
import app.database.DatabaseHelper;
import app.network.ItemService;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.MainActivity;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.fragments.CartFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  Adapter to interact with items currently in cart
 */
public final class CartAdapter extends RecyclerView.Adapter
{

    //region ---- Members ----
    public Context context;
    public ItemService dataService;
    public MainActivity mainActivity;
    public DatabaseHelper dbHelper;
    public CartDao cartDao;
    /**
     * The list given to the constructor is held as is, not copied, so adding or removing entries
     * changes what getItemCount and onBindViewHolder see. The owner must still call a notify
     * method for the view to update.
     */
    public List<Cart> cartItems;
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder; RecyclerView creates a holder before
     * binding it, so this is set by the first bind.
     */
    public String currency;
    public CartFragment cartFragment;
    //endregion ---- Members ----

    public CartAdapter(Context context, ArrayList cartItems, CartFragment cartFragment, ItemService dataService, MainActivity mainActivity)
    {
        this.context = context;
        this.cartItems = cartItems;
        this.cartFragment = cartFragment;
        this.dataService = dataService;
        this.mainActivity = mainActivity;
    }

    //region ---- Extra ----

    /**
     * Get an ArrayList of selected sauces
     * @param cart Cart object that contains selected sauces
     * @return List of strings that represent the selected sauces
     */
    public static ArrayList getSauces(Cart cart)
    {
        // Gathers the non-null sauce slots in order 1 to 5 and skips gaps: with sauce1 and sauce3
        // set, the result is [sauce1, sauce3]. An empty list comes back when no slot is set.
        ArrayList sauces = new ArrayList<>();
        if (cart.getSauce1() != null)
        {
            sauces.add(cart.getSauce1());
        }
        if (cart.getSauce2() != null)
        {
            sauces.add(cart.getSauce2());
        }
        if (cart.getSauce3() != null)
        {
            sauces.add(cart.getSauce3());
        }
        if (cart.getSauce4() != null)
        {
            sauces.add(cart.getSauce4());
        }
        if (cart.getSauce5() != null)
        {
            sauces.add(cart.getSauce5());
        }
        return sauces;
    }

    /**
     * Get an ArrayList of selected viandes
     * @param cart Cart object that contains selected viandes
     * @return List of strings that represent the selected viandes
     */
    public static ArrayList getViandes(Cart cart)
    {
        // Same scheme as getSauces over the five viande slots; with only viande2 set, the result
        // is a one-element list.
        ArrayList viandes = new ArrayList<>();
        if (cart.getViande1() != null)
        {
            viandes.add(cart.getViande1());
        }
        if (cart.getViande2() != null)
        {
            viandes.add(cart.getViande2());
        }
        if (cart.getViande3() != null)
        {
            viandes.add(cart.getViande3());
        }
        if (cart.getViande4() != null)
        {
            viandes.add(cart.getViande4());
        }
        if (cart.getViande5() != null)
        {
            viandes.add(cart.getViande5());
        }
        return viandes;
    }
    //endregion ---- Extra ----

    //region ---- RecyclerView ----

    public int getItemCount()
    {
        // One row per cart line; an empty list shows no rows.
        return cartItems.size();
    }

    /**
     * Runs only when RecyclerView needs a new holder, not once per row, so the currency string
     * read here is cached in the field for every later bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        dbHelper = new DatabaseHelper (context);
        cartDao = new CartDao ();

        currency = context.getResources().getString(R.string.currency);
        // attachToRoot is false because RecyclerView adds the row itself, while the parent's
        // layout params still apply to it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_in_cart, parent, false);

        return new CartViewHolder(v);
    }

    /**
     * Fills a new or recycled holder for the line at position and replaces both click listeners,
     * so they act on this line's Cart and not on the one the holder showed before.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        final Cart cart =  cartItems.get(position);
        // The stored price is a string and must parse as a number, or parseDouble throws; "7.5"
        // becomes 7.5 and is printed below as "7.50".
        final double amount = Double.parseDouble(cart.getPrice());

        cartViewHolder.nameText.setText(cart.getName());
        // Locale.CANADA fixes '.' as the decimal mark whatever the device locale; the text is the
        // currency label, a space, then the amount to two decimals.
        cartViewHolder.priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", amount));
        cartViewHolder.quantityText.setText(String.valueOf(cart.getQuantity()));
        // Set on every bind, so a holder reused from a taco line shows the plain description for a
        // non-taco line; taco lines overwrite it further down.
        cartViewHolder.descText.setText(cart.getDescription());

        String descriptionToAppend = "";

        // Only types containing "tacos" get the built description; a null type is caught by the
        // first check.
        if (cart.getType() != null && cart.getType().contains("tacos"))
        {
            // The header is added only when at least one slot is filled, so a taco with no viande
            // shows no "Viande: " text.
            if (cart.getViande1() != null ||
                    cart.getViande2() != null ||
                    cart.getViande3() != null ||
                    cart.getViande4() != null ||
                    cart.getViande5() != null)
            {
                descriptionToAppend = "Viande: ";
            }

            // Slots are appended in order; when the filled slots run from viande1 upward, each one
            // after the first takes a ", " separator, so viande1 "A" and viande2 "B" give "Viande:
            // A, B".
            descriptionToAppend = cart.getViande1() != null ? descriptionToAppend + cart.getViande1() : descriptionToAppend;
            descriptionToAppend = cart.getViande2() != null ? cart.getViande1() != null ? descriptionToAppend + ", " + cart.getViande2() : descriptionToAppend + cart.getViande2() : descriptionToAppend;
            descriptionToAppend = cart.getViande3() != null ? cart.getViande1() != null && cart.getViande2() != null ? descriptionToAppend + ", " + cart.getViande3() : descriptionToAppend + cart.getViande3() : descriptionToAppend;
            descriptionToAppend = cart.getViande4() != null ? cart.getViande1() != null && cart.getViande2() != null && cart.getViande3() != null ? descriptionToAppend + ", " + cart.getViande4() : descriptionToAppend + cart.getViande4() : descriptionToAppend;
            descriptionToAppend = cart.getViande5() != null ? cart.getViande1() != null && cart.getViande2() != null && cart.getViande3() != null && cart.getViande4() != null ? descriptionToAppend + ", " + cart.getViande5() : descriptionToAppend + cart.getViande5() : descriptionToAppend;

            // The sauce header always starts with a line break, even when no viande text came
            // before it.
            if (cart.getSauce1() != null ||
                    cart.getSauce2() != null ||
                    cart.getSauce3() != null ||
                    cart.getSauce4() != null ||
                    cart.getSauce5() != null)
            {
                descriptionToAppend += "\nSauce: ";
            }

            // With sauce1 and sauce2 set, these steps give "Sauce: X, Y", the same way the viande
            // text is built.
            descriptionToAppend = cart.getSauce1() != null ? descriptionToAppend + cart.getSauce1() : descriptionToAppend;
            descriptionToAppend = cart.getSauce2() != null ? cart.getSauce1() != null ? descriptionToAppend + ", " + cart.getSauce2() : descriptionToAppend + cart.getSauce2() : descriptionToAppend;
            descriptionToAppend = cart.getSauce3() != null ? cart.getSauce1() != null && cart.getSauce2() != null ? descriptionToAppend + ", " + cart.getSauce3() : descriptionToAppend + cart.getSauce3() : descriptionToAppend;
            // Sauces four and five take the separator after any earlier sauce, and none right after
            // the header.
            descriptionToAppend = cart.getSauce4() != null ?
                    cart.getSauce1() != null || cart.getSauce2() != null || cart.getSauce3() != null ?
                            descriptionToAppend + ", " + cart.getSauce4() :
                            descriptionToAppend + cart.getSauce4() :
                    descriptionToAppend;
            descriptionToAppend = cart.getSauce5() != null ?
                    cart.getSauce1() != null || cart.getSauce2() != null || cart.getSauce3() != null || cart.getSauce4() != null ?
                            descriptionToAppend + ", " + cart.getSauce5() :
                            descriptionToAppend + cart.getSauce5() :
                    descriptionToAppend;

            // Garnitures are one stored string, shown as is; a null or empty string adds no line.
            // CartEditDefaultCallback later splits this same string on ", ".
            if (cart.getGarnitures() != null && !cart.getGarnitures().equals(""))
            {
                descriptionToAppend += "\nGarniture: ";
                descriptionToAppend += cart.getGarnitures();
            }

            // Replaces the plain description set earlier in this bind.
            cartViewHolder.descText.setText(descriptionToAppend);
        }

        //Handle a click on the item card
        cartViewHolder.cardView.setOnClickListener(new CartEditClickListener(this, cart));

        //Remove an item from cart by clicking on delete button
        cartViewHolder.removeButton.setOnClickListener(
                new CartRemoveListener(this, cart, cartViewHolder));
    }
    //endregion ---- RecyclerView ----

//region ---- ViewHolder ----

    public final class CartViewHolder extends RecyclerView.ViewHolder
    {
        //region ---- CartViewHolder Members ----

        public TextView nameText;
        public TextView priceText;
        public TextView quantityText;
        public TextView descText;
        public CardView cardView;
        public ImageView removeButton;

        //endregion ---- CartViewHolder Members ----

        public CartViewHolder(View itemView)
        {
            super(itemView);
            // These IDs must exist in the item_in_cart layout, or the later setText calls fail.
            nameText = itemView.findViewById(R.id.txtItemHeaderCart);
            descText = itemView.findViewById(R.id.txtItemDescCart);
            priceText = itemView.findViewById(R.id.txtItemPriceCart);
            cardView = itemView.findViewById(R.id.cardViewItemCart);
            removeButton = itemView.findViewById(R.id.btnRemoveCart);
            quantityText = itemView.findViewById(R.id.txtQuantityItemCart);
        }
    }
    //endregion ---- ViewHolder ----
}
