/*
 * Shows one extra-large taco item and lets the user pick up to three meats and three sauces,
 * choose garnitures in a child fragment, set a quantity, and then save the result as a cart row.
 * Arguments supply the item, the isUpdate and isFavourite flags, and any earlier choices, which
 * onCreateView puts back onto the spinners. Spinner listeners write the chosen names into the
 * viande and sauce fields. The quantity buttons keep itemQuantity and the shown total in step. The
 * cart button runs checkWishes, which either inserts a new row through addToCart or rewrites the
 * existing row through updateCart, then leaves the screen with a back press.
 */
package com.fendarex.gigatacos.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.TacoDetailActivity;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.Meat;
import com.fendarex.gigatacos.entity.Sauce;
import com.fendarex.gigatacos.entity.TacoItem;

import app.database.CartDao;
import app.database.DatabaseHelper;
import helpers.CartState;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Holds UI references, the user's current choices and the flags read from the arguments, all as
 * public fields.
 */
public class TacoXLDetailFragment extends Fragment {

    /**
     * Each meat and sauce field is null until its spinner holds a real choice, and is set back to
     * null when "please select" is picked again; garnitures is refreshed from the child fragment
     * before each read.
     */
    public String viande1, viande2, viande3, sauce1, sauce2, sauce3, garnitures;

    public TextView itemHeaderText, itemDescText, itemPriceText, quantityText;
    public Button addToCartButton;
    public ImageView increaseImage, decreaseImage;
    /**
     * Starts at 1 and never drops below 1, because the decrease button only acts while the value
     * is above 1; in update mode it is replaced by the saved quantity.
     */
    public int itemQuantity = 1;

    /**
     * The three meat spinners share viandeAdapter and the three sauce spinners share sauceAdapter,
     * so each group lists the same options.
     */
    public Spinner spinnerViande1, spinnerSauce1, spinnerViande2, spinnerSauce2, spinnerViande3, spinnerSauce3;

    /**
     * viandes and sauces are the earlier choices taken from the arguments and may be null;
     * viandeNames and sauceNames are the spinner option lists, with the "please select" entry at
     * index 0.
     */
    public ArrayList<String> viandes, sauces, viandeNames = new ArrayList<>(), sauceNames = new ArrayList<>();
    public ArrayAdapter<String> viandeAdapter, sauceAdapter;

    public String currency;
    public TacoItem tacoItem;
    /**
     * Only one of the two flags changes what is saved: updating sends the save through updateCart
     * instead of addToCart, while favourite only pre-fills the choices.
     */
    public boolean updating = false, favourite = false;

    public DatabaseHelper cartHelper;
    public CartDao cartManager;
    public GarnitureFragment garnitureFragment;
    // UI Components
    public ImageView arrowImage;
    public ConstraintLayout expandableLayout;
    public FrameLayout garnituresFrame;
    /**
     * Garnitures passed in the arguments, handed to the child fragment only in update or favourite
     * mode.
     */
    public ArrayList<String> savedGarnitures;

    //Counters that let each spinner ignore its initial selection callback
    public int viande1Max = 0, viande2Max = 0, viande3Max = 0, sauce1Max = 0, sauce2Max = 0, sauce3Max = 0, viande1Count = 0, viande2Count = 0, viande3Count = 0, sauce1Count = 0, sauce2Count = 0, sauce3Count = 0;

    /**
     * Set only by the one-argument constructor; none of the shown methods read it.
     */
    public TacoDetailActivity activity;

    /**
     * Needed so the system can recreate the fragment; in that case activity stays null.
     */
    public TacoXLDetailFragment(){

    }

    /**
     * The activity given here is kept in the field; updateCart leaves through getActivity().
     */
    public TacoXLDetailFragment(TacoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the garniture string from the child fragment on each call, so it reflects the ticks at
     * that moment, and caches it in the field.
     */
    public String getGarnitures() {
        garnitures = garnitureFragment.getGarnitures();
        return garnitures;
    }

    /**
     * Returns the last sauce picked on the first sauce spinner, or null if none is chosen.
     */
    public String getSauce1() {
        return sauce1;
    }

    public String getSauce2() {
        return sauce2;
    }

    public String getSauce3() {
        return sauce3;
    }

    public String getViande1() {
        return viande1;
    }

    public String getViande2() {
        return viande2;
    }

    public String getViande3() {
        return viande3;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Saves only after the user agrees when any of the six meat or sauce slots is empty, so a taco
     * with missing choices is stored only after a yes; if all six are set, it saves at once.
     */
    public void checkWishes(){
        if(viande1 == null || viande2 == null || viande3 == null || sauce1 == null || sauce2 == null || sauce3 == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // dialog message
            builder.setMessage(getResources().getString(R.string.check_wishes_desc));
            // On yes, the same update-or-add choice as below runs, and the empty slots go into the
            // cart as null.
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if(updating)
                                updateCart();
                            else
                                addToCart();
                        }
                    });
            // This method saves nothing on the negative path; the screen stays open for more
            // choices.
            builder.setNegativeButton(R.string.no, new DismissClickListener());
            builder.create().show();
            return;
        }
        // updating decides the path: an existing cart row is rewritten, otherwise a new row is
        // inserted.
        if (updating)
            updateCart();
        else
            addToCart();
    }

    /**
     * Order matters: the option lists must be filled before the adapters are built, the adapters
     * must be attached before the restore calls look up positions, and the listeners must be set
     * before the first selection callback arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taco_x_l_detail, container, false);
        // The prompt entry is added first so it sits at position 0 in both lists, which makes it
        // every spinner's default selection.
        viandeNames.add(
                getContext()
                        .getResources()
                        .getString(R.string.please_select));
        sauceNames.add(
                getContext()
                        .getResources()
                        .getString(R.string.please_select));

        // The fragment expects these six argument keys; a missing "item" leaves tacoItem null, and
        // placeDatas then fails on first use.
        tacoItem = (TacoItem) getArguments().getSerializable("item");
        updating = getArguments().getBoolean("isUpdate");
        favourite = getArguments().getBoolean("isFavourite");
        viandes = getArguments().getStringArrayList("viandes");
        sauces = getArguments().getStringArrayList("sauces");
        savedGarnitures = getArguments().getStringArrayList("garnitures");

        currency = getResources().getString(R.string.currency);

        // One helper and one DAO per view, shared by addToCart and updateCart.
        cartHelper = new DatabaseHelper(getContext());
        cartManager = new CartDao();

        spinnerViande1 = view.findViewById(R.id.spinnerViande1TacoXlDetail);
        spinnerViande2 = view.findViewById(R.id.spinnerViande2TacoXlDetail);
        spinnerViande3 = view.findViewById(R.id.spinnerViande3TacoXlDetail);

        spinnerSauce1 = view.findViewById(R.id.spinnerSauce1TacoXlDetail);
        spinnerSauce2 = view.findViewById(R.id.spinnerSauce2TacoXlDetail);
        spinnerSauce3 = view.findViewById(R.id.spinnerSauce3TacoXlDetail);

        itemHeaderText = view.findViewById(R.id.txtItemHeaderTacoXlDetail);
        itemDescText = view.findViewById(R.id.txtItemDescTacoXlDetail);
        itemPriceText = view.findViewById(R.id.txtItemPriceTacoXlDetail);
        quantityText = view.findViewById(R.id.txtQuantityTacoXlDetail);
        addToCartButton = view.findViewById(R.id.btnAddToCartTacoXlDetail);
        increaseImage = view.findViewById(R.id.imgIncreaseTacoXlDetail);
        decreaseImage = view.findViewById(R.id.imgDecreaseTacoXlDetail);

        arrowImage = view.findViewById(R.id.imgArrowTacoXl);
        expandableLayout = view.findViewById(R.id.checkExpandableLayoutTacoXl);

        garnituresFrame = view.findViewById(R.id.frameTacoXlGarnitures);

        // Runs after every findViewById above, because it writes into those views and appends the
        // meat and sauce names to the option lists.
        placeDatas();

        //Garniture fragment
        if(updating)
            garnitureFragment = new GarnitureFragment(garnituresFrame, this, savedGarnitures);
        else if(favourite)
            garnitureFragment = new GarnitureFragment(garnituresFrame, this, savedGarnitures);
        else
            garnitureFragment = new GarnitureFragment(garnituresFrame, this, null);

        // Goes through the child fragment manager so the garniture fragment is tied to this
        // fragment's lifecycle and placed in the garnitures frame.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a rotation the garnitures that the system put back, ticks included, are kept.
        if (fragmentManager.findFragmentById(R.id.frameTacoXlGarnitures) != null)
            garnitureFragment = (GarnitureFragment) fragmentManager.findFragmentById(R.id.frameTacoXlGarnitures);
        else
            transaction.add(R.id.frameTacoXlGarnitures, garnitureFragment, null);
        // If a restored fragment was found, this commits an empty transaction and the freshly
        // built GarnitureFragment is never attached.
        transaction.commit();


        // Leaves the garnitures panel open at its fixed height and wires the header to toggle it.
        setGarnitureFragments();

        // Both adapters wrap the lists filled by placeDatas, so they already hold every option
        // when they are built.
        viandeAdapter = new ArrayAdapter<String>(getContext(),  android.R.layout.simple_list_item_1, android.R.id.text1, viandeNames);
        sauceAdapter = new ArrayAdapter<String>(getContext(),  android.R.layout.simple_list_item_1, android.R.id.text1, sauceNames);

        spinnerViande1.setAdapter(viandeAdapter);
        spinnerViande2.setAdapter(viandeAdapter);
        spinnerViande3.setAdapter(viandeAdapter);


        spinnerSauce1.setAdapter(sauceAdapter);
        spinnerSauce2.setAdapter(sauceAdapter);
        spinnerSauce3.setAdapter(sauceAdapter);


        // The listeners are set while each skip limit is still 0 and the limit is raised to 1
        // right after, so the first selection callback each spinner delivers is swallowed.
        placeSpinners();

        // Wires the quantity buttons and the cart button; the update branch below overwrites the
        // quantity and the total that placeDatas showed.
        placeQuantityAndCart();

        // Update mode restores the saved choices, relabels the button and shows the saved quantity
        // times the unit price.
        if (updating){
            restoreViandes();

            restoreSauces();

            addToCartButton.setText(getResources().getString(R.string.update_the_cart));
            // getPrice is read as a unit price. For example, "7.25" with a saved quantity of 2
            // shows 14.50, and Locale.CANADA keeps a dot as the decimal mark.
            double unitPrice = Double.parseDouble(tacoItem.getPrice());
            itemQuantity = tacoItem.getQuantity();
            quantityText.setText(String.valueOf(itemQuantity));
            itemPriceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", unitPrice * itemQuantity));
        }

        // Favourite mode restores the same choices but keeps quantity 1 and the add-to-cart label.
        if (favourite) {
            restoreViandes();

            restoreSauces();
        }
        return view;
    }

    /**
     * Fills sauce1 to sauce3 in list order from the saved sauces, only for as many entries as the
     * list holds; a list of two leaves sauce3 untouched. Each restored spinner gets the selected
     * background.
     */
    public final void restoreSauces(){
        if(sauces != null){
            if(sauces.size() > 0) {
                sauce1 = sauces.get(0);
                // getPosition looks the name up in sauceAdapter, so it works only after the
                // adapter has been attached.
                spinnerSauce1.setSelection(sauceAdapter.getPosition(sauce1));
                spinnerSauce1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }


            if(sauces.size() > 1) {
                sauce2 = sauces.get(1);
                spinnerSauce2.setSelection(sauceAdapter.getPosition(sauce2));
                spinnerSauce2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }

            if(sauces.size() > 2) {
                sauce3 = sauces.get(2);
                spinnerSauce3.setSelection(sauceAdapter.getPosition(sauce3));
                spinnerSauce3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }
        }
    }

    /**
     * Works like restoreSauces, filling viande1 to viande3 from the saved meats and selecting the
     * matching options. The fields are set directly because the first selection callback is
     * swallowed by the skip counters.
     */
    public final void restoreViandes(){
        if(viandes != null){
            if(viandes.size() > 0) {
                viande1 = viandes.get(0);
                spinnerViande1.setSelection(viandeAdapter.getPosition(viande1));
                spinnerViande1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }
                
            if(viandes.size() > 1) {
                viande2 = viandes.get(1);
                spinnerViande2.setSelection(viandeAdapter.getPosition(viande2));
                spinnerViande2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }

            if(viandes.size() > 2) {
                viande3 = viandes.get(2);
                spinnerViande3.setSelection(viandeAdapter.getPosition(viande3));
                spinnerViande3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }
        }
    }

    /**
     * Builds a new Cart row from the current choices and the item, then inserts it. On success it
     * raises the added flag and leaves the screen; on any exception it stays open and shows an
     * error.
     */
    public final void addToCart(){
        garnitures = garnitureFragment.getGarnitures();
        Cart cart = new Cart();

        // The stored price is the line total, not the unit price. For example, "4.50" times 3 is
        // stored as String.valueOf(13.5), which is "13.5" and not formatted to two decimals.
        double finalPrice = Double.parseDouble(tacoItem.getPrice()) * itemQuantity;

        // A fresh random id is used for each add, so adding the same taco twice gives two separate
        // rows.
        cart.setCartItemUId(UUID.randomUUID().toString());
        cart.setItemUId(tacoItem.getItemUId());
        cart.setName(tacoItem.getName());
        cart.setDescription(tacoItem.getDescription());
        cart.setPrice(String.valueOf(finalPrice));
        cart.setQuantity(itemQuantity);

        cart.setViande1(viande1);
        cart.setViande2(viande2);
        cart.setViande3(viande3);

        cart.setSauce1(sauce1);
        cart.setSauce2(sauce2);
        cart.setSauce3(sauce3);

        cart.setGarnitures(garnitures);
        cart.setType(tacoItem.getType());

        // The state flag is set only when AddCart returns without throwing, so an error never
        // marks the cart as added.
        try {
            cartManager.AddCart(cartHelper, cart);
            CartState.cartAdded = true;
            getActivity().onBackPressed();
        }
        catch(Exception e){
            // The snackbar is anchored to the cart button, and all entered choices stay as they
            // were.
            Snackbar.make(addToCartButton, getContext().getResources().getString(R.string.product_added_cart_error), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the header, description and price views, then appends each meat and sauce name after
     * the prompt entry at index 0.
     */
    public void placeDatas() {
        itemHeaderText.setText(tacoItem.getName());
        itemDescText.setText(tacoItem.getDescription());
        // Shows the raw price string from the item, not the two-decimal format that the quantity
        // buttons use later.
        itemPriceText.setText(currency + " " + tacoItem.getPrice());


        // Each name is added in the item's order, so spinner position n maps to entry n minus 1 of
        // getViandes.
        for(Meat meat: tacoItem.getViandes()){
            viandeNames.add(meat.getName());
        }

        for(Sauce sauce: tacoItem.getSauces()){
            sauceNames.add(sauce.getName());
        }
    }

    /**
     * Both quantity buttons recompute the total from the unit price each time instead of adding to
     * the shown value, so the text never drifts.
     */
    public void placeQuantityAndCart() {
        increaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double unitPrice = Double.parseDouble(tacoItem.getPrice());
                itemQuantity++;
                quantityText.setText(String.valueOf(itemQuantity));
                double price = unitPrice * itemQuantity;
                itemPriceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", price));
            }
        });

        decreaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double unitPrice = Double.parseDouble(tacoItem.getPrice());
                // Quantity stops at 1: at 1 the tap changes nothing and the total stays as shown.
                if (itemQuantity > 1) {
                    itemQuantity--;
                    quantityText.setText(String.valueOf(itemQuantity));
                    double price = unitPrice * itemQuantity;
                    itemPriceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", price));
                }
            }
        });

        // The button only starts checkWishes; saving and leaving happen there.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWishes();
            }
        });
    }


    /**
     * Sets one listener per spinner, with the same logic for all six. Each first skips its first
     * callback, then clears its field when the prompt entry is picked or stores the picked name,
     * switching the background style to match.
     */
    public void placeSpinners(){
        spinnerViande1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With limit 1 and count 0, the first call raises count to 1 and returns; later
                // calls pass, since count is no longer below limit.
                if (viande1Count < viande1Max) {
                    viande1Count++;
                    return;
                }
                // The prompt is found by a substring match on the option text, not by position 0.
                if (viandeNames.get(position).contains(
                        getContext()
                                .getResources()
                                .getString(R.string.please_select))) {
                    viande1 = null;
                    spinnerViande1.setBackground(
                            getResources().getDrawable(R.drawable.spinner_background_style, null));
                    return;
                }
                viande1 = viandeNames.get(position);
                spinnerViande1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Raised only after the listener is set, so the skip applies to that listener's first
        // callback.
        viande1Max = 1;

        // Same logic as the first meat spinner, storing into viande2.
        spinnerViande2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viande2Count < viande2Max) {
                    viande2Count++;
                    return;
                }
                if (viandeNames.get(position).contains(
                        getContext()
                                .getResources()
                                .getString(R.string.please_select))) {
                    viande2 = null;
                    spinnerViande2.setBackground(
                            getResources().getDrawable(R.drawable.spinner_background_style, null));
                    return;
                }
                viande2 = viandeNames.get(position);
                spinnerViande2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viande2Max = 1;


        // Same logic, storing into viande3.
        spinnerViande3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (viande3Count < viande3Max) {
                    viande3Count++;
                    return;
                }
                if (viandeNames.get(position).contains(
                        getContext()
                                .getResources()
                                .getString(R.string.please_select))) {
                    viande3 = null;
                    spinnerViande3.setBackground(
                            getResources().getDrawable(R.drawable.spinner_background_style, null));
                    return;
                }
                viande3 = viandeNames.get(position);
                spinnerViande3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viande3Max = 1;


        // Same logic for sauces, reading sauceNames and storing into sauce1.
        spinnerSauce1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sauce1Count < sauce1Max) {
                    sauce1Count++;
                    return;
                }
                if (sauceNames.get(position).contains(
                        getContext()
                                .getResources()
                                .getString(R.string.please_select))) {
                    sauce1 = null;
                    spinnerSauce1.setBackground(
                            getResources().getDrawable(R.drawable.spinner_background_style, null));
                    return;
                }
                sauce1 = sauceNames.get(position);
                spinnerSauce1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce1Max = 1;

        // Same logic, storing into sauce2.
        spinnerSauce2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sauce2Count < sauce2Max) {
                    sauce2Count++;
                    return;
                }
                if (sauceNames.get(position).contains(
                        getContext()
                                .getResources()
                                .getString(R.string.please_select))) {
                    sauce2 = null;
                    spinnerSauce2.setBackground(
                            getResources().getDrawable(R.drawable.spinner_background_style, null));
                    return;
                }
                sauce2 = sauceNames.get(position);
                spinnerSauce2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce2Max = 1;

        // Same logic, storing into sauce3.
        spinnerSauce3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sauce3Count < sauce3Max) {
                    sauce3Count++;
                    return;
                }
                if (sauceNames.get(position).contains(
                        getContext()
                                .getResources()
                                .getString(R.string.please_select))) {
                    sauce3 = null;
                    spinnerSauce3.setBackground(
                            getResources().getDrawable(R.drawable.spinner_background_style, null));
                    return;
                }
                sauce3 = sauceNames.get(position);
                spinnerSauce3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce3Max = 1;

    }

    /**
     * Mirrors addToCart, but reuses the item's cart row id so the DAO rewrites the existing row
     * instead of inserting a new one, and raises the updated flag on success.
     */
    public final void updateCart(){

        garnitures = garnitureFragment.getGarnitures();
        Cart cart = new Cart();

        double finalPrice = Double.parseDouble(tacoItem.getPrice()) * itemQuantity;

        // The id comes from the item passed in the arguments; it identifies the row being edited.
        cart.setCartItemUId(tacoItem.getCartItemUId());
        cart.setItemUId(tacoItem.getItemUId());
        cart.setName(tacoItem.getName());
        cart.setDescription(tacoItem.getDescription());
        cart.setPrice(String.valueOf(finalPrice));
        cart.setQuantity(itemQuantity);

        cart.setViande1(viande1);
        cart.setViande2(viande2);
        cart.setViande3(viande3);

        cart.setSauce1(sauce1);
        cart.setSauce2(sauce2);
        cart.setSauce3(sauce3);

        cart.setGarnitures(garnitures);
        cart.setType(tacoItem.getType());

        try {
            // The flag is set only after UpdateCart returns without throwing; on failure the same
            // error text as for adding is shown.
            cartManager.UpdateCart(cartHelper, cart);
            CartState.cartUpdated = true;
            // The activity that holds the fragment: a fragment put back by the system has no other.
            getActivity().onBackPressed();
        }
        catch(Exception e){
            Snackbar.make(addToCartButton, getContext().getResources().getString(R.string.product_added_cart_error), Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Starts the garnitures panel open at 500 pixels with the collapse arrow, and wires the header
     * layout to toggle between that and hidden at height 0.
     */
    public void setGarnitureFragments(){
        arrowImage.setBackgroundResource(R.drawable.expand_more);

        ViewGroup.LayoutParams layoutParams = garnituresFrame.getLayoutParams();
        // The height is given in raw pixels through layout params, so the panel's size on screen
        // depends on the device density.
        layoutParams.height = 500;
        garnituresFrame.setLayoutParams(layoutParams);

        arrowImage.setBackgroundResource(R.drawable.expand_less);

        // The toggle reads the frame's current visibility, so the panel's state lives only in the
        // view, not in a field.
        expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delayed transition is started before the changes, so the height and
                // visibility changes that follow are animated.
                if (garnituresFrame.getVisibility() == View.GONE) {
                    TransitionManager.beginDelayedTransition(garnituresFrame, new AutoTransition());
                    garnituresFrame.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_less);

                    ViewGroup.LayoutParams layoutParams = garnituresFrame.getLayoutParams();
                    layoutParams.height = 500;
                    garnituresFrame.setLayoutParams(layoutParams);
                } else {
                    TransitionManager.beginDelayedTransition(garnituresFrame, new AutoTransition());
                    // Collapsing sets both GONE and height 0, and expanding restores both, so the
                    // two stay in step.
                    garnituresFrame.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_more);

                    ViewGroup.LayoutParams layoutParams = garnituresFrame.getLayoutParams();
                    layoutParams.height = 0;
                    garnituresFrame.setLayoutParams(layoutParams);
                }
            }
        });


    }
}
