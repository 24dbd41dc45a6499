/*
 * Builds the detail screen for a taco with four meat choices and three sauce choices, lets the
 * user pick fillings, garnitures and a quantity, and writes the result to the cart database as a
 * new row or over an existing one. onCreateView reads the item and any earlier choices from the
 * arguments, fills the option lists, wires the spinners, quantity buttons and cart button, and
 * embeds a child GarnitureFragment in a collapsible frame. Spinner listeners and the restore
 * methods keep the selectedMeat and selectedSauce fields in step with the screen. checkWishes
 * reads those fields before addToCart or updateCart builds a Cart and hands it to CartDao.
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

public class TacoXXLDetailFragment extends Fragment{


    /*Mapped view components */
    public Spinner meatSpinner1;
    /**
     * The four meat spinners share meatAdapter and the three sauce spinners share sauceAdapter,
     * but each spinner writes only its own selected field.
     */
    public Spinner meatSpinner2;
    public Spinner meatSpinner3;
    public Spinner meatSpinner4;
    public Spinner sauceSpinner1;
    public Spinner sauceSpinner2;
    public Spinner sauceSpinner3;
    public TextView headerText;
    public TextView descriptionText;
    /**
     * Shows the currency followed by the total for the current quantity, except right after
     * placeDatas, which shows the raw unit price string.
     */
    public TextView priceText;
    public TextView quantityText;
    public Button addToCartButton;
    public ImageView increaseImage;
    public ImageView decreaseImage;
    public ImageView arrowImage;
    /**
     * Hosts the child GarnitureFragment; its height is switched between 500 and 0 pixels as the
     * section is expanded or collapsed.
     */
    public FrameLayout garnitureFrame;
    public ConstraintLayout expandableLayout;
    /**
     * Either built in onCreateView or, after the system recreates the screen, the instance the
     * child FragmentManager already holds in the frame.
     */
    public GarnitureFragment garnitureFragment;

    /** Data view components */
    public TacoItem tacoItem;
    /**
     * Earlier choices taken from the arguments and read by position: index 0 goes to the first
     * spinner of its kind, index 1 to the second, and so on; null when the argument is absent.
     */
    public ArrayList<String> meatNames;
    public ArrayList<String> sauceNames;
    public ArrayList<String> garnitureNames;
    public ArrayAdapter<String> meatAdapter;
    public ArrayAdapter<String> sauceAdapter;
    /**
     * Put in front of every price text, separated by one space.
     */
    public String currency;
    /**
     * Last string read from garnitureFragment, refreshed whenever getGarnitures, addToCart or
     * updateCart runs.
     */
    public String garnitures;

    /** Cart DAO actions */
    public DatabaseHelper cartHelper;
    /**
     * Used together with cartHelper for every AddCart and UpdateCart call.
     */
    public CartDao cartManager;

    /** Data wished components */
    public String selectedMeat1;
    /**
     * Each selected field holds the chosen option text, or null while its spinner shows the
     * placeholder; checkWishes treats null as a missing choice.
     */
    public String selectedMeat2;
    public String selectedMeat3;
    public String selectedMeat4;
    public String selectedSauce1;
    public String selectedSauce2;
    public String selectedSauce3;
    /**
     * The decrease button never takes this below 1; update mode replaces it with the quantity
     * stored on the cart item.
     */
    public int quantity = 1;

    /**
     * Set from the "isUpdate" argument; it restores the earlier choices and quantity, relabels the
     * button, and makes checkWishes call updateCart.
     */
    public boolean updateMode = false;
    /**
     * Set from "isFavourite"; it restores the earlier choices, but the item is still added as a
     * new cart row with quantity 1.
     */
    public boolean favouriteMode = false;

    public TacoDetailActivity activity;

    /** Number of initial selection events to ignore per spinner, and how many were ignored */
    public int meatLimit1 = 0;
    /**
     * Limits start at 0, and placeSpinners raises each one to 1 right after attaching its
     * listener, so the first event a spinner delivers is counted and dropped; after that the
     * counter stays at 1 and later events are handled.
     */
    public int meatLimit2 = 0;
    public int meatLimit3 = 0;
    public int meatLimit4 = 0;
    public int sauceLimit1 = 0;
    public int sauceLimit2 = 0;
    public int sauceLimit3 = 0;
    public int meatCount1 = 0;
    public int meatCount2 = 0;
    public int meatCount3 = 0;
    public int meatCount4 = 0;
    public int sauceCount1 = 0;
    public int sauceCount2 = 0;
    public int sauceCount3 = 0;

    /**
     * Index 0 is always the placeholder added in onCreateView, and placeDatas appends the item's
     * names after it; the adapters wrap these lists, so a spinner position p maps directly to
     * get(p) in the listeners.
     */
    public ArrayList<String> meatOptions = new ArrayList<>();
    public ArrayList<String> sauceOptions = new ArrayList<>();

    /**
     * Role : Fragment For Taco XXL Item
     */
    public TacoXXLDetailFragment() {
    }

    /**
     * Keeps the activity in the field; updateCart navigates back through getActivity().
     */
    public TacoXXLDetailFragment(TacoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks the child fragment for the current garniture string, so onCreateView must have run
     * first to create garnitureFragment.
     */
    public String getGarnitures() {
        garnitures = garnitureFragment.getGarnitures();
        return garnitures;
    }

    public String getSauce1() {
        return selectedSauce1;
    }

    public String getSauce2() {
        return selectedSauce2;
    }

    public String getSauce3() {
        return selectedSauce3;
    }

    /**
     * Returns null while the first meat spinner shows the placeholder.
     */
    public String getViande1() {
        return selectedMeat1;
    }

    public String getViande2() {
        return selectedMeat2;
    }

    public String getViande3() {
        return selectedMeat3;
    }

    public String getViande4() {
        return selectedMeat4;
    }

    /**
     * The order here matters: the placeholders must enter the option lists before placeDatas
     * appends the names so that they sit at position 0, and the views must be found before
     * placeDatas writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View taco_XXL_detail = inflater.inflate(R.layout.fragment_taco_x_x_l_detail, container, false);
        meatOptions.add(getContext().getResources().getString(R.string.please_select));
        sauceOptions.add(getContext().getResources().getString(R.string.please_select));
        /* Get Data from arguments */
        tacoItem = (TacoItem) getArguments().getSerializable("item");
        updateMode = getArguments().getBoolean("isUpdate");
        favouriteMode = getArguments().getBoolean("isFavourite");
        meatNames = getArguments().getStringArrayList("viandes");
        sauceNames = getArguments().getStringArrayList("sauces");
        garnitureNames = getArguments().getStringArrayList("garnitures");
        currency = getResources().getString(R.string.currency);

        /* Manage DB job */
        cartHelper = new DatabaseHelper(getContext());
        cartManager = new CartDao();

        /* map view components */
        meatSpinner1 = taco_XXL_detail.findViewById(R.id.spinnerViande1TacoXXlDetail);
        meatSpinner2 = taco_XXL_detail.findViewById(R.id.spinnerViande2TacoXXlDetail);
        meatSpinner3 = taco_XXL_detail.findViewById(R.id.spinnerViande3TacoXXlDetail);
        meatSpinner4 = taco_XXL_detail.findViewById(R.id.spinnerViande4TacoXXlDetail);
        sauceSpinner1 = taco_XXL_detail.findViewById(R.id.spinnerSauce1TacoXXlDetail);
        sauceSpinner2 = taco_XXL_detail.findViewById(R.id.spinnerSauce2TacoXXlDetail);
        sauceSpinner3 = taco_XXL_detail.findViewById(R.id.spinnerSauce3TacoXXlDetail);
        headerText = taco_XXL_detail.findViewById(R.id.txtItemHeaderTacoXXlDetail);
        descriptionText = taco_XXL_detail.findViewById(R.id.txtItemDescTacoXXlDetail);
        priceText = taco_XXL_detail.findViewById(R.id.txtItemPriceTacoXXlDetail);
        quantityText = taco_XXL_detail.findViewById(R.id.txtQuantityTacoXXlDetail);
        addToCartButton = taco_XXL_detail.findViewById(R.id.btnAddToCartTacoXXlDetail);
        increaseImage = taco_XXL_detail.findViewById(R.id.imgIncreaseTacoXXlDetail);
        decreaseImage = taco_XXL_detail.findViewById(R.id.imgDecreaseTacoXXlDetail);
        arrowImage = taco_XXL_detail.findViewById(R.id.imgArrowTacoXXl);
        expandableLayout = taco_XXL_detail.findViewById(R.id.checkExpandableLayoutTacoXXl);
        garnitureFrame = taco_XXL_detail.findViewById(R.id.frameTacoXXlGarnitures);

        /** set data in views */
        placeDatas();
        // The new GarnitureFragment gets the earlier garniture names in update and favourite mode
        // and null for a fresh item.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (updateMode) {
            garnitureFragment = new GarnitureFragment(garnitureFrame,this, garnitureNames);
        } else {
            if (favouriteMode) {
                garnitureFragment = new GarnitureFragment(garnitureFrame,this, garnitureNames);
            } else {
                garnitureFragment = new GarnitureFragment(garnitureFrame,this, null);
            }
        }
        // After a rotation the garnitures that the system put back, ticks included, are kept.
        if (fragmentManager.findFragmentById(R.id.frameTacoXXlGarnitures) != null)
            garnitureFragment = (GarnitureFragment) fragmentManager.findFragmentById(R.id.frameTacoXXlGarnitures);
        else
            fragmentManager.beginTransaction()
                    .add(R.id.frameTacoXXlGarnitures, garnitureFragment).commit();
        // Leaves the garniture section expanded, 500 pixels tall, with the collapse arrow showing.
        setGarnitureFragments();

        // Each adapter wraps its option list, so one list backs every spinner of that kind.
        meatAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_list_item_1, android.R.id.text1,meatOptions);
        sauceAdapter = new ArrayAdapter<>(getContext(),android.R.layout.simple_list_item_1, android.R.id.text1, sauceOptions);
        meatSpinner1.setAdapter(meatAdapter);
        meatSpinner2.setAdapter(meatAdapter);
        meatSpinner3.setAdapter(meatAdapter);
        meatSpinner4.setAdapter(meatAdapter);
        sauceSpinner1.setAdapter(sauceAdapter);
        sauceSpinner2.setAdapter(sauceAdapter);
        sauceSpinner3.setAdapter(sauceAdapter);
        // Attaches the selection listeners; the restore calls below set the selected fields
        // directly, so no choice is lost when the first event is dropped.
        placeSpinners();
        placeQuantityAndCart();
        if (updateMode) {
            restoreMeatSelections();
            restoreSauceSelections();
            addToCartButton.setText(getResources().getString(R.string.update_the_cart));
            // Rebuilds the price from the unit price and the stored quantity: a price of "12.50"
            // with quantity 3 gives 37.5, shown as 37.50 because Locale.CANADA formats with a dot
            // and two decimals.
            double tacoPrice = Double.parseDouble(tacoItem.getPrice());
            quantity = tacoItem.getQuantity();
            quantityText.setText(String.valueOf(quantity));
            tacoPrice = tacoPrice * quantity;
            priceText.setText(currency + " "+String.format(Locale.CANADA,"%.2f", tacoPrice));
        }
        // Favourite mode restores only the choices and leaves the quantity, price text and button
        // label as they are.
        if (favouriteMode) {
            restoreMeatSelections();
            restoreSauceSelections();
        }
        return taco_XXL_detail;
    }

    /**
     * Copies up to three names from sauceNames into the sauce fields by index, moves each spinner
     * to the first matching option and marks it as chosen. Names past the third are ignored, and a
     * shorter list leaves the later fields null. The fields are set here and not by the listeners,
     * whose first event is dropped.
     */
    public final void restoreSauceSelections() {
        if (sauceNames != null) {
            if (sauceNames.size() > 0) {
                selectedSauce1 = sauceNames.get(0);
                sauceSpinner1.setSelection(sauceAdapter.getPosition(selectedSauce1));
                sauceSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
            if (sauceNames.size() > 1) {
                selectedSauce2 = sauceNames.get(1);
                sauceSpinner2.setSelection(sauceAdapter.getPosition(selectedSauce2));
                sauceSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
            if (sauceNames.size() > 2) {
                selectedSauce3 = sauceNames.get(2);
                sauceSpinner3.setSelection(sauceAdapter.getPosition(selectedSauce3));
                sauceSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
        }
    }

    /**
     * Works like restoreSauceSelections with up to four meat names; for example, a list of two
     * fills meats 1 and 2 and leaves meats 3 and 4 null and unmarked.
     */
    public final void restoreMeatSelections() {
        if (meatNames != null) {
            if (meatNames.size() > 0) {
                selectedMeat1 = meatNames.get(0);
                meatSpinner1.setSelection(meatAdapter.getPosition(selectedMeat1));
                meatSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
            if (meatNames.size() > 1) {
                selectedMeat2 = meatNames.get(1);
                meatSpinner2.setSelection(meatAdapter.getPosition(selectedMeat2));
                meatSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
            if (meatNames.size() > 2) {
                selectedMeat3 = meatNames.get(2);
                meatSpinner3.setSelection(meatAdapter.getPosition(selectedMeat3));
                meatSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
            if (meatNames.size() > 3) {
                selectedMeat4 = meatNames.get(3);
                meatSpinner4.setSelection(meatAdapter.getPosition(selectedMeat4));
                meatSpinner4.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If any of the seven fields is still null, a dialog asks for confirmation before going on.
     * For example, with three meats and three sauces picked but the fourth meat on the
     * placeholder, the dialog appears. With everything filled, it goes straight on.
     */
    public void checkWishes() {
        if (selectedMeat1 == null
         || selectedMeat2 == null
         || selectedMeat3 == null
         || selectedMeat4 == null
         || selectedSauce1 == null
         || selectedSauce2 == null
         || selectedSauce3 == null
        ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getResources().getString(R.string.check_wishes_desc));
            // Choosing yes still saves the item, with null stored for each missing choice.
            builder.setNeutralButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (updateMode) {
                        updateCart();
                    } else {
                        addToCart();
                    }
                }
            });
            builder.setNegativeButton("Non", new DismissClickListener());
            builder.create().show();
        } else {
            // Update mode overwrites the existing row; otherwise a new row is added.
            if (updateMode) {
                updateCart();
            } else {
                addToCart();
            }
        }
    }

    /**
     * A fresh random UUID is used as the cart id, so every add creates its own row, even when the
     * choices are the same as those of a row already in the cart.
     */
    public final void addToCart() {
        // Reads the garnitures again here so the row gets the ticks as they are at the moment of
        // saving.
        garnitures = garnitureFragment.getGarnitures();
        Cart cartItem = new Cart();
        // Stores the line total, not the unit price: "12.50" times 3 is saved through
        // String.valueOf as "37.5", without the two-decimal formatting used on screen.
        double tacoPrice = Double.parseDouble(tacoItem.getPrice());
        tacoPrice =  tacoPrice * quantity;
        cartItem.setCartItemUId(UUID.randomUUID().toString());
        cartItem.setItemUId(tacoItem.getItemUId());
        cartItem.setName(tacoItem.getName());
        cartItem.setDescription(tacoItem.getDescription());
        cartItem.setPrice(String.valueOf(tacoPrice));
        cartItem.setQuantity(quantity);
        cartItem.setViande1(selectedMeat1);
        cartItem.setViande2(selectedMeat2);
        cartItem.setViande3(selectedMeat3);
        cartItem.setViande4(selectedMeat4);
        cartItem.setSauce1(selectedSauce1);
        cartItem.setSauce2(selectedSauce2);
        cartItem.setSauce3(selectedSauce3);
        cartItem.setGarnitures(garnitures);
        cartItem.setType(tacoItem.getType());
        try {
            cartManager.AddCart(cartHelper, cartItem);
            // The flag is set and the screen is left only when AddCart returns without throwing;
            // on any exception a snackbar shows the error and the user stays on the screen with
            // all choices kept.
            CartState.cartAdded = true;
            getActivity().onBackPressed();
        } catch (Exception e) {
            Snackbar.make(addToCartButton,
                    getContext().getResources().getString(R.string.product_added_cart_error),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the header texts and appends the item's meat and sauce names after the placeholders.
     * tacoItem, currency and the views must already be set, and getViandes and getSauces must
     * return lists for the loops.
     */
    public void placeDatas() {
        /* set header data */
        headerText.setText(tacoItem.getName());
        descriptionText.setText(tacoItem.getDescription());
        // Shows the unit price string as given, unformatted, for the starting quantity of 1.
        priceText.setText(currency + " "+tacoItem.getPrice());

        for (Meat m: tacoItem.getViandes()) {
            meatOptions.add(m.getName());
        }

        for (Sauce s: tacoItem.getSauces()) {
            sauceOptions.add(s.getName());
        }

    }

    public void placeQuantityAndCart() {

        // Recomputes the total from the unit price each time rather than from the shown text: a
        // unit price of 4.99 going from quantity 2 to 3 shows 14.97.
        increaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double tacoPrice = Double.parseDouble(tacoItem.getPrice());
                quantity = quantity + 1;
                quantityText.setText(String.valueOf(quantity));
                tacoPrice =  tacoPrice * quantity;
                priceText.setText(currency + " "+String.format(Locale.CANADA,"%.2f", tacoPrice));
            }
        });

        decreaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double tacoPrice = Double.parseDouble(tacoItem.getPrice());
                // At quantity 1 a click does nothing, so the quantity and price stay unchanged.
                if (quantity > 1) {
                    quantity = quantity - 1;
                    quantityText.setText(String.valueOf(quantity));
                    tacoPrice =  tacoPrice * quantity;
                    priceText.setText(currency + " "+String.format(Locale.CANADA,"%.2f", tacoPrice));
                }
            }
        });

        // Every save goes through checkWishes, which decides between the dialog, updateCart and
        // addToCart.
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWishes();
            }
        });
    }

    public void placeSpinners() {

        // Each listener follows the same pattern: after the dropped first event, a position
        // showing the placeholder clears the field and restores the plain background, and any
        // other position stores the option text and marks the spinner.
        meatSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (meatCount1 < meatLimit1) {
                    /* Skip the initial selection event */
                    meatCount1 = meatCount1 +1;
                }else {
                    // The test uses contains, so any option whose text includes the placeholder
                    // string is treated as no choice.
                    if (!meatOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedMeat1 = meatOptions.get(position);
                        meatSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedMeat1 = null;
                        meatSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Raised only after the listener is attached. A Spinner reports its starting selection
        // once it is laid out, so that first callback finds the limit at 1 and the count at 0 and
        // is dropped.
        meatLimit1 = 1;

        meatSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (meatCount2 < meatLimit2) {
                    /* Skip the initial selection event */
                    meatCount2 = meatCount2 +1;
                }else {
                    if (!meatOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedMeat2 = meatOptions.get(position);
                        meatSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedMeat2 = null;
                        meatSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        meatLimit2 = 1;

        meatSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (meatCount3 < meatLimit3) {
                    /* Skip the initial selection event */
                    meatCount3 = meatCount3 +1;
                }else {
                    if (!meatOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedMeat3 = meatOptions.get(position);
                        meatSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedMeat3 = null;
                        meatSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        meatLimit3 = 1;

        meatSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (meatCount4 < meatLimit4) {
                    /* Skip the initial selection event */
                    meatCount4 = meatCount4 +1;
                }else {
                    if (!meatOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedMeat4 = meatOptions.get(position);
                        meatSpinner4.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedMeat4 = null;
                        meatSpinner4.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        meatLimit4 = 1;

        // The sauce listeners mirror the meat ones but read sauceOptions and write the sauce
        // fields.
        sauceSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sauceCount1 < sauceLimit1) {
                    /* Skip the initial selection event */
                    sauceCount1 = sauceCount1 +1;
                }else {
                    if (!sauceOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedSauce1 = sauceOptions.get(position);
                        sauceSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedSauce1 = null;
                        sauceSpinner1.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauceLimit1 = 1;

        sauceSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sauceCount2 < sauceLimit2) {
                    /* Skip the initial selection event */
                    sauceCount2 = sauceCount2 +1;
                }else {
                    if (!sauceOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedSauce2 = sauceOptions.get(position);
                        sauceSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedSauce2 = null;
                        sauceSpinner2.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauceLimit2 = 1;

        sauceSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sauceCount3 < sauceLimit3) {
                    /* Skip the initial selection event */
                    sauceCount3 = sauceCount3 +1;
                }else {
                    if (!sauceOptions.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        selectedSauce3 = sauceOptions.get(position);
                        sauceSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        selectedSauce3 = null;
                        sauceSpinner3.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The last limit is raised here, so every spinner drops exactly one event.
        sauceLimit3 = 1;

    }

    /**
     * Builds the same Cart as addToCart but reuses the cart id carried by tacoItem, so the DAO can
     * match the existing row instead of adding one.
     */
    public final void updateCart() {
        garnitures = garnitureFragment.getGarnitures();
        Cart cartItem = new Cart();
        double tacoPrice = Double.parseDouble(tacoItem.getPrice());
        tacoPrice =  tacoPrice * quantity;
        cartItem.setCartItemUId(tacoItem.getCartItemUId());
        cartItem.setItemUId(tacoItem.getItemUId());
        cartItem.setName(tacoItem.getName());
        cartItem.setDescription(tacoItem.getDescription());
        cartItem.setPrice(String.valueOf(tacoPrice));
        cartItem.setQuantity(quantity);
        cartItem.setViande1(selectedMeat1);
        cartItem.setViande2(selectedMeat2);
        cartItem.setViande3(selectedMeat3);
        cartItem.setViande4(selectedMeat4);
        cartItem.setSauce1(selectedSauce1);
        cartItem.setSauce2(selectedSauce2);
        cartItem.setSauce3(selectedSauce3);
        cartItem.setGarnitures(garnitures);
        cartItem.setType(tacoItem.getType());
        try {
            // On success the cartUpdated flag is set; on failure the same error message as for
            // adding is shown and nothing else changes.
            cartManager.UpdateCart(cartHelper, cartItem);
            CartState.cartUpdated = true;
            // The activity that holds the fragment: a fragment put back by the system has no other.
            getActivity().onBackPressed();
        } catch (Exception e) {
            Snackbar.make(addToCartButton,
                    getContext().getResources().getString(R.string.product_added_cart_error),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The arrow is first set to expand_more and then to expand_less, so the section opens
     * expanded. Heights set through LayoutParams are in pixels, so 500 is not scaled for screen
     * density.
     */
    public void setGarnitureFragments() {
        // Initialize arrow in collapse state with more icon
        arrowImage.setBackgroundResource(R.drawable.expand_more);

        // Set the height of the frame layout to 500
        ViewGroup.LayoutParams params = garnitureFrame.getLayoutParams();
        params.height = 500;
        garnitureFrame.setLayoutParams(params);

        //Make arrow to be down
        arrowImage.setBackgroundResource(R.drawable.expand_less);

        // Expandable layout behaviour
        expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the section when it is GONE: visible, 500 pixels tall, arrow pointing up;
                // otherwise hides it, sets the height to 0 and points the arrow down.
                // beginDelayedTransition is called before the changes so that AutoTransition
                // animates them.
                if (garnitureFrame.getVisibility()==View.GONE) {
                    TransitionManager.beginDelayedTransition(garnitureFrame,new AutoTransition());
                    garnitureFrame.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_less);
                    // Restore the height when expanding
                    ViewGroup.LayoutParams params = garnitureFrame.getLayoutParams();
                    params.height = 500;
                    garnitureFrame.setLayoutParams(params);
                } else {
                    TransitionManager.beginDelayedTransition(garnitureFrame,new AutoTransition());
                    garnitureFrame.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_more);
                    // Hide the layout when collapsing
                    ViewGroup.LayoutParams params = garnitureFrame.getLayoutParams();
                    // The height is set to 0 as well as GONE, so the next expansion always starts
                    // from the same state and restores 500.
                    params.height = 0;
                    garnitureFrame.setLayoutParams(params);
                }
            }
        });
    }
}
