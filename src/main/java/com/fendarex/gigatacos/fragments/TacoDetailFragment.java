/*
 * Builds the detail screen for one taco menu item, where the user picks a meat, up to three
 * sauces, garnishes and a quantity, then saves the result as a cart row. onCreateView reads the
 * item and any saved choices from the fragment arguments. It fills the text views and choice
 * lists, attaches a child GarnitureFragment in the garnish frame and wires the spinners and
 * buttons. In update or favourite mode it then puts the saved choices back. The selectedViande1
 * and selectedSauce fields are written by both the spinner listeners and the restore methods, and
 * read by addToCart and updateCart. The add button goes through checkWishes, which asks for
 * confirmation when a choice is still empty, then either inserts a new cart row or replaces the
 * row named by the item's cart id, and leaves the screen on success.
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
 * Keeps its state in public fields that the anonymous listeners below read and write; every view
 * field stays null until onCreateView has run.
 */
public class TacoDetailFragment extends Fragment {

    /**
     * The activity given to the constructor. The no-argument constructor leaves it null.
     */
    public TacoDetailActivity activity;

    /**
     * Item being shown, taken from the "item" argument; its price string is parsed as a unit price
     * for every total.
     */
    public TacoItem tacoItem;
    /**
     * Number of tacos ordered; the minus button stops at 1, and update mode overwrites it with the
     * stored quantity.
     */
    public int quantity = 1;
    /**
     * Read from the "isUpdate" and "isFavourite" arguments; either flag makes onCreateView restore
     * the saved meat and sauces, and update mode also turns saving into a replace of the existing
     * row.
     */
    public boolean updateMode = false, favourite = false;

    /**
     * Helper and data-access object are passed together to every cart write; both are created
     * again in each onCreateView.
     */
    public DatabaseHelper cartHelper;
    public CartDao cartController;

    public TextView
          headerText,
          descriptionText,
          priceText,
          quantityText;

    public Button addToCartButton;
    public ImageView
          increaseImage,
          decreaseImage,
          arrowImage;

    public Spinner
          viandeSpinner1,
          sauceSpinner1,
          sauceSpinner2,
          sauceSpinner3;

    /**
     * A selected value stays null while the placeholder entry is chosen, and null is what
     * checkWishes treats as a missing choice; garnitures holds the last string read from the
     * garnish fragment.
     */
    public String
          currency,
          selectedViande1,
          selectedSauce1,
          selectedSauce2,
          selectedSauce3,
          garnitures;

    /**
     * The choice lists start empty; onCreateView first adds the localized placeholder so it sits
     * at position 0, then placeDatas appends the item's names. The saved lists come from the
     * arguments and are null when the caller left them out.
     */
    public ArrayList<String>
                    viandeChoices = new ArrayList<>(),
                    sauceChoices = new ArrayList<>(),
                    savedViandes,
                    savedSauces,
                    savedGarnitures;

    // Each spinner ignores selection events until its skip counter reaches its limit
    public  int     viandeSkipLimit = 0,
                    sauce1SkipLimit = 0,
                    sauce2SkipLimit = 0,
                    sauce3SkipLimit = 0,

                    viandeSkips = 0,
                    sauce1Skips = 0,
                    sauce2Skips = 0,
                    sauce3Skips = 0;

    /**
     * A single sauce adapter backs all three sauce spinners, so they always offer the same list.
     */
    public ArrayAdapter<String>
            viandeAdapter,
            sauceAdapter;

    public ConstraintLayout expandableLayout;
    public FrameLayout garnitureFrame;

    /**
     * Source of the garnish string that addToCart and updateCart store with the cart row.
     */
    public GarnitureFragment garnitureFragment;

    /**
     * Empty constructor the framework can use when it recreates the fragment.
     */
    public TacoDetailFragment(){}

    public TacoDetailFragment(TacoDetailActivity activity){
        this.activity = activity;
    }

    /**
     * Asks the garnish fragment for its current string and caches it in garnitures before
     * returning it.
     */
    public String getGarnitures(){
        garnitures = garnitureFragment.getGarnitures();
        return garnitures;
    }

    /**
     * Each getter returns the current selection, or null while the placeholder is chosen or before
     * any choice is made.
     */
    public String getSauce1(){
        return selectedSauce1;
    }

    public String getSauce2(){
        return selectedSauce2;
    }

    public String getSauce3(){
        return selectedSauce3;
    }

    public String getViande1(){
        return selectedViande1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of steps matters: placeholders go in before placeDatas so they land at index 0,
     * views and currency are looked up before placeDatas writes to them, adapters are built only
     * after the lists are filled, and the restore calls run last, once adapters and listeners are
     * in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_taco_detail, container, false);

        viandeChoices.add(getContext().getResources().getString(R.string.please_select));
        sauceChoices.add(getContext().getResources().getString(R.string.please_select));

        // Precondition: the caller supplies an arguments bundle holding the item under "item"; the
        // three string lists may be absent.
        tacoItem = (TacoItem) getArguments().getSerializable("item");
        updateMode = getArguments().getBoolean("isUpdate");
        favourite = getArguments().getBoolean("isFavourite");
        savedViandes = getArguments().getStringArrayList("viandes");
        savedSauces = getArguments().getStringArrayList("sauces");
        savedGarnitures = getArguments().getStringArrayList("garnitures");

        // Read before placeDatas, which puts it in front of the displayed price.
        currency = getResources().getString(R.string.currency);

        //Db
        cartHelper = new DatabaseHelper(getContext());
        cartController = new CartDao();

        // FindViewById
        viandeSpinner1 = root.findViewById(R.id.spinnerViande1Detail);
        sauceSpinner1 = root.findViewById(R.id.spinnerSauce1Detail);
        sauceSpinner2 = root.findViewById(R.id.spinnerSauce2Detail);
        sauceSpinner3 = root.findViewById(R.id.spinnerSauce3Detail);

        headerText = root.findViewById(R.id.txtItemHeaderTacoMDetail);
        descriptionText = root.findViewById(R.id.txtItemDescTacoMDetail);
        priceText = root.findViewById(R.id.txtItemPriceTacoMDetail);
        quantityText = root.findViewById(R.id.txtQuantityTacoMDetail);
        addToCartButton = root.findViewById(R.id.btnAddToCartTacoMDetail);

        increaseImage = root.findViewById(R.id.imgIncreaseTacoMDetail);
        decreaseImage = root.findViewById(R.id.imgDecreaseTacoMDetail);
        arrowImage = root.findViewById(R.id.imgArrowTacoM);
        expandableLayout = root.findViewById(R.id.checkExpandableLayoutTacoM);
        garnitureFrame = root.findViewById(R.id.frameGarnitures);


        // Sets the header, description and price text and appends the meat and sauce names; it
        // needs tacoItem, currency and the views found above.
        placeDatas();

        // Garniture
        if(updateMode){
            // Update and favourite modes hand the saved garnishes to the picker; a plain visit
            // passes null.
            garnitureFragment = new GarnitureFragment(garnitureFrame, this, savedGarnitures);
        }else if(favourite){
            garnitureFragment = new GarnitureFragment(garnitureFrame, this, savedGarnitures);
        }else{
            garnitureFragment = new GarnitureFragment(garnitureFrame, this, null);
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After a rotation the garnitures that the system put back, ticks included, are kept.
        if (fm.findFragmentById(R.id.frameGarnitures) != null)
            garnitureFragment = (GarnitureFragment) fm.findFragmentById(R.id.frameGarnitures);
        else
            ft.add(R.id.frameGarnitures, garnitureFragment);
        ft.commit();

        // Sets up the collapsible garnish panel, which starts open.
        setGarnitureFragments();


        viandeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, viandeChoices);
        sauceAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, sauceChoices);

        viandeSpinner1.setAdapter(viandeAdapter);
        sauceSpinner1.setAdapter(sauceAdapter);
        sauceSpinner2.setAdapter(sauceAdapter);
        sauceSpinner3.setAdapter(sauceAdapter);

        // Listeners are attached only after the adapters are set; each one ignores its first
        // selection event.
        placeSpinners();
        placeQuantityAndCart();

        // Editing an existing row: the button label changes and the quantity and total come from
        // the stored item. Example: unit price "4.50" with quantity 3 shows "13.50" after the
        // currency.
        if(updateMode){
            // Viande and sauces
            restoreViande();
            restoreSauces();

            addToCartButton.setText(getResources().getString(R.string.update_the_cart));
            double price = Double.parseDouble(tacoItem.getPrice());
            quantity = tacoItem.getQuantity();
            quantityText.setText(String.valueOf(quantity));
            double computedPrice = price * quantity;
            priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", computedPrice));
        }

        // A favourite reuses the saved meat and sauces but keeps quantity 1 and the add-to-cart
        // label.
        if(favourite){
            restoreViande();
            restoreSauces();
        }

        return root;
    }

    /**
     * Saved sauces are placed by index: entry 0 goes to the first spinner, 1 to the second, 2 to
     * the third; extra entries are ignored and missing ones leave their spinner on the
     * placeholder. Each field is set directly, so the value holds even when that spinner's first
     * selection event is ignored.
     */
    public final void restoreSauces() {
        if(savedSauces != null){
            if(savedSauces.size() > 0){
                selectedSauce1 = savedSauces.get(0);
                // getPosition looks the name up in the shared sauce list, so it finds an entry
                // only when the item offers a sauce with exactly that name.
                sauceSpinner1.setSelection(sauceAdapter.getPosition(selectedSauce1));
                sauceSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }if(savedSauces.size() > 1){
                selectedSauce2 = savedSauces.get(1);
                sauceSpinner2.setSelection(sauceAdapter.getPosition(selectedSauce2));
                sauceSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }if(savedSauces.size() > 2){
                selectedSauce3 = savedSauces.get(2);
                sauceSpinner3.setSelection(sauceAdapter.getPosition(selectedSauce3));
                sauceSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }
        }
    }

    /**
     * Only the first saved meat is used, since there is a single meat spinner; a null or empty
     * list leaves the placeholder.
     */
    public final void restoreViande() {
        if(savedViandes != null && savedViandes.size() > 0){
            selectedViande1 = savedViandes.get(0);
            viandeSpinner1.setSelection(viandeAdapter.getPosition(selectedViande1));
            viandeSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
        }
    }

    /**
     * Builds a new cart row from the current choices and inserts it. A fresh random UUID becomes
     * the cart item id, so adding the same item twice gives two rows. The stored price is the line
     * total, not the unit price: "4.50" with quantity 2 is stored as "9.0", because String.valueOf
     * formats the double without the two-decimal pattern.
     */
    public final void addToCart() {
        garnitures = garnitureFragment.getGarnitures();
        Cart cart = new Cart();

        double computedPrice = Double.parseDouble(tacoItem.getPrice()) * quantity;
        cart.setCartItemUId(UUID.randomUUID().toString());
        cart.setItemUId(tacoItem.getItemUId());
        cart.setName(tacoItem.getName());
        cart.setDescription(tacoItem.getDescription());
        cart.setPrice(String.valueOf(computedPrice));
        cart.setQuantity(quantity);
        cart.setViande1(selectedViande1);
        cart.setSauce1(selectedSauce1);
        cart.setSauce2(selectedSauce2);
        cart.setSauce3(selectedSauce3);
        cart.setGarnitures(garnitures);
        cart.setType(tacoItem.getType());

        // Any exception from the insert keeps the user on this screen with a short error snackbar;
        // on success the shared CartState flag is raised and the screen closes through the
        // activity's back action.
        try {
            cartController.AddCart(cartHelper, cart);
            CartState.cartAdded = true;
            getActivity().onBackPressed();
        } catch (Exception e) {
            Snackbar.make(addToCartButton, getContext().getResources().getString(R.string.product_added_cart_error), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The price is shown as stored, without the two-decimal format used once the quantity changes.
     * Names are appended after the placeholder, so spinner position n maps to list index n.
     */
    public void placeDatas(){
        headerText.setText(tacoItem.getName());
        descriptionText.setText(tacoItem.getDescription());
        priceText.setText(currency + " " + tacoItem.getPrice());

        for(Meat m : tacoItem.getViandes()){
            viandeChoices.add(m.getName());
        }
        for(Sauce s : tacoItem.getSauces()){
            sauceChoices.add(s.getName());
        }
    }

    public void placeQuantityAndCart(){
        // The total is recomputed from the unit price each time rather than added to the shown
        // value, so rounding never accumulates. Example: 4.50 at quantity 2 shows "9.00", with
        // Locale.CANADA giving a dot as the decimal separator.
        increaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = Double.parseDouble(tacoItem.getPrice());
                quantity++;
                quantityText.setText(String.valueOf(quantity));
                double computedPrice = price * quantity;
                priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", computedPrice));
            }
        });
        decreaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double price = Double.parseDouble(tacoItem.getPrice());
                // At quantity 1 a click changes nothing.
                if(quantity > 1){
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                    double computedPrice = price * quantity;
                    priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", computedPrice));
                }
            }
        });

        // Saving always goes through checkWishes, in both add and update mode.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWishes();
            }
        });
    }

    /**
     * A null meat or any null sauce means that choice is still on the placeholder. In that case a
     * dialog asks whether to continue anyway: Yes saves by replacing in update mode or inserting
     * otherwise, and No only closes the dialog. With all four chosen it saves straight away.
     */
    public void checkWishes(){
        if(selectedViande1 == null || selectedSauce1 == null || selectedSauce2 == null || selectedSauce3 == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getResources().getString(R.string.check_wishes_desc));

            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The early return keeps an update from also inserting a new row.
                    if(updateMode){
                        updateCart();
                        return;
                    }
                    addToCart();
                }
            });

            builder.setNegativeButton(R.string.no, new DismissOnClickListener());
            builder.create().show();
        }else{
            if(updateMode){
                updateCart();
                return;
            }
            addToCart();
        }
    }

    /**
     * The four listeners follow one pattern. The skip counter swallows the first onItemSelected
     * call, because the limit is raised to 1 right after each listener is set while the counter
     * starts at 0. Each later call either records the chosen name and gives the spinner the
     * selected background, or clears the field and puts back the plain background when the
     * placeholder is picked.
     */
    public void placeSpinners(){
        viandeSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(viandeSkips < viandeSkipLimit){
                    viandeSkips++;
                    return;
                }
                // A choice counts as empty when its text contains the localized placeholder
                // string, wherever it sits in the list.
                if(!viandeChoices.get(position).contains(getContext().getResources().getString(R.string.please_select))){
                    selectedViande1 = viandeChoices.get(position);
                    viandeSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    return;
                }
                selectedViande1 = null;
                viandeSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // On the first call 0 < 1, so the event is skipped and the counter becomes 1; from then on
        // every call passes the check.
        viandeSkipLimit = 1;

        sauceSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce1Skips < sauce1SkipLimit){
                    sauce1Skips++;
                    return;
                }
                if(!sauceChoices.get(position).contains(getContext().getResources().getString(R.string.please_select))){
                    selectedSauce1 = sauceChoices.get(position);
                    sauceSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    return;
                }
                selectedSauce1 = null;
                sauceSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Same one-event skip as the meat spinner, for the first sauce.
        sauce1SkipLimit = 1;

        sauceSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce2Skips < sauce2SkipLimit){
                    sauce2Skips++;
                    return;
                }
                if(!sauceChoices.get(position).contains(getContext().getResources().getString(R.string.please_select))){
                    selectedSauce2 = sauceChoices.get(position);
                    sauceSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    return;
                }
                selectedSauce2 = null;
                sauceSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Same one-event skip, for the second sauce.
        sauce2SkipLimit = 1;

        sauceSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce3Skips < sauce3SkipLimit){
                    sauce3Skips++;
                    return;
                }
                if(!sauceChoices.get(position).contains(getContext().getResources().getString(R.string.please_select))){
                    selectedSauce3 = sauceChoices.get(position);
                    sauceSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    return;
                }
                selectedSauce3 = null;
                sauceSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // After this line all four spinners ignore exactly one selection event each.
        sauce3SkipLimit = 1;
    }

    /**
     * Works like addToCart but keeps the item's existing cart id, so the DAO call targets the row
     * being edited instead of adding one. The stored price is again unit price times quantity.
     */
    public final void updateCart() {
        garnitures = garnitureFragment.getGarnitures();
        Cart cart = new Cart();

        double computedPrice = Double.parseDouble(tacoItem.getPrice()) * quantity;
        cart.setCartItemUId(tacoItem.getCartItemUId());
        cart.setItemUId(tacoItem.getItemUId());
        cart.setName(tacoItem.getName());
        cart.setDescription(tacoItem.getDescription());
        cart.setPrice(String.valueOf(computedPrice));
        cart.setQuantity(quantity);
        cart.setViande1(selectedViande1);
        cart.setSauce1(selectedSauce1);
        cart.setSauce2(selectedSauce2);
        cart.setSauce3(selectedSauce3);
        cart.setGarnitures(garnitures);
        cart.setType(tacoItem.getType());

        // On failure a long snackbar shows the same error text as adding; on success
        // CartState.cartUpdated is raised before leaving.
        try {
            cartController.UpdateCart(cartHelper, cart);
            CartState.cartUpdated = true;
            getActivity().onBackPressed();
        } catch (Exception e) {
            Snackbar.make(addToCartButton, getContext().getResources().getString(R.string.product_added_cart_error), Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * The panel starts open at a frame height of 500 pixels with the expand_less arrow. A click on
     * the expandable header toggles it, using visibility as the state: GONE opens it again at 500,
     * any other value hides it, sets height 0 and shows expand_more. The AutoTransition rooted at
     * the frame animates each change.
     */
    public void setGarnitureFragments(){
        arrowImage.setBackgroundResource(R.drawable.expand_more);
        ViewGroup.LayoutParams layoutParams = garnitureFrame.getLayoutParams();
        layoutParams.height = 500;
        garnitureFrame.setLayoutParams(layoutParams);
        arrowImage.setBackgroundResource(R.drawable.expand_less);
        expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(garnitureFrame.getVisibility() == View.GONE){
                    TransitionManager.beginDelayedTransition(garnitureFrame, new AutoTransition());
                    garnitureFrame.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_less);
                    ViewGroup.LayoutParams layoutParams = garnitureFrame.getLayoutParams();
                    layoutParams.height = 500;
                    garnitureFrame.setLayoutParams(layoutParams);
                }else{
                    TransitionManager.beginDelayedTransition(garnitureFrame, new AutoTransition());
                    garnitureFrame.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_more);
                    ViewGroup.LayoutParams layoutParams = garnitureFrame.getLayoutParams();
                    layoutParams.height = 0;
                    garnitureFrame.setLayoutParams(layoutParams);
                }
            }
        });
    }
}
