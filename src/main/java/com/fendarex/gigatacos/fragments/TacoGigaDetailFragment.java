/*
 * Lets the user build one taco from up to five meats and five sauces picked in spinners,
 * garnitures from a child GarnitureFragment and a quantity, then saves it to the cart database as
 * a new row or as an update of an existing one. onCreateView reads the item and the mode flags
 * from the arguments, fills the name lists, finds the views, attaches the listeners and, in update
 * or favourite mode, puts earlier choices back into the spinners. Each spinner listener keeps one
 * of the ten viande or sauce fields in step with its selection, with null meaning nothing chosen.
 * The add button goes through checkWishes, which asks for confirmation when any slot is empty, and
 * then to addToCart or updateCart. Both build a Cart from the fields, call CartDao, raise a flag
 * in CartState and leave the screen.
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
import androidx.fragment.app.FragmentTransaction;

import app.database.CartDao;
import app.database.DatabaseHelper;
import helpers.CartState;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.TacoDetailActivity;
import com.fendarex.gigatacos.entity.Cart;
import com.fendarex.gigatacos.entity.Meat;
import com.fendarex.gigatacos.entity.Sauce;
import com.fendarex.gigatacos.entity.TacoItem;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class TacoGigaDetailFragment extends Fragment {

    /**
     * Currency label read from resources in onCreateView and put in front of every price shown in
     * priceText.
     */
    public String currency;
    /**
     * Count of tacos ordered, never below 1: the decrease button stops at 1, and update mode loads
     * the count stored with the cart item.
     */
    public int quantity = 1;
    /**
     * Meat names passed in the arguments for update or favourite mode, read by position in
     * restoreViandes; null when the argument is absent.
     */
    public ArrayList<String> viandes;
    /**
     * Choices shown by all five meat spinners: the placeholder sits at index 0, then the item's
     * meat names in order, so spinner position n maps to viandeNames.get(n).
     */
    public ArrayList<String> viandeNames = new ArrayList<>();
    public ArrayList<String> sauces;
    public ArrayList<String> sauceNames = new ArrayList<>();
    /**
     * Garniture names from the arguments, handed to GarnitureFragment only in update or favourite
     * mode so it can show them ticked.
     */
    public ArrayList<String> garnitureList;
    public TextView headerText, priceText, descriptionText, quantityText;
    public Button addToCartButton;
    public ImageView increaseImage, decreaseImage;
    public ImageView arrowImage;
    public FrameLayout garnituresFrame;
    public ConstraintLayout expandableLayout;
    /**
     * Current choice of each slot: null until a real name is picked or restored, and set back to
     * null when the placeholder is picked again.
     */
    public String viande1, viande2, viande3, viande4, viande5, sauce1, sauce2, sauce3, sauce4, sauce5, garnitures;
    public TacoItem tacoItem;
    public CartDao cartRepository;
    public DatabaseHelper cartDatabase;
    /**
     * Both come from the arguments. isUpdate makes the button rewrite an existing cart row;
     * isFavourite only restores choices, and the button still adds a new row.
     */
    public boolean isUpdate = false, isFavourite = false;
    /**
     * The ten plain getters return the slot fields as they stand, so each may be null.
     */
    public String getViande1() {
        return viande1;
    }
    public String getViande2() {
        return viande2;
    }
    public String getViande3() {
        return viande3;
    }
    public String getViande4() {
        return viande4;
    }
    public String getViande5() {
        return viande5;
    }
    public String getSauce1() {
        return sauce1;
    }
    public String getSauce2() {
        return sauce2;
    }
    public String getSauce3() {
        return sauce3;
    }
    public String getSauce4() {
        return sauce4;
    }
    public String getSauce5() {
        return sauce5;
    }
    public String getGarnitures() {
        // Reads the child fragment's current ticks rather than a cached copy, and keeps the result
        // in garnitures as well.
        garnitures = garnitureFragment.getGarnitures();

        return garnitures;
    }
    /**
     * The child that owns the garniture ticks; after a rotation it is replaced by the instance the
     * system restored.
     */
    public GarnitureFragment garnitureFragment;
    public Spinner viande1Spinner, viande2Spinner, viande3Spinner, viande4Spinner, viande5Spinner;
    public Spinner sauce1Spinner, sauce2Spinner, sauce3Spinner, sauce4Spinner, sauce5Spinner;
    public ArrayAdapter<String> viandeAdapter, sauceAdapter;
    /**
     * Set only by the one-argument constructor; updateCart and addToCart go through getActivity()
     * instead.
     */
    public TacoDetailActivity activity;
    /**
     * Leaves activity null, as when the system puts the fragment back; updateCart and addToCart
     * leave through getActivity().
     */
    public TacoGigaDetailFragment(){}
    /**
     * Keeps the given activity in the activity field.
     */
    public TacoGigaDetailFragment(TacoDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each limit stays 0 until placeSpinners has attached that spinner's listener, then becomes 1,
     * so every listener skips exactly one callback.
     */
    public int viande1Limit = 0, viande2Limit = 0, viande3Limit = 0, viande4Limit = 0, viande5Limit = 0;
    public int sauce1Limit = 0, sauce2Limit = 0, sauce3Limit = 0, sauce4Limit = 0, sauce5Limit = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_taco_giga_detail, container, false);
        // The placeholder goes in first so it takes index 0 and every spinner starts on it;
        // placeDatas appends the real names after it.
        viandeNames.add(getContext().getResources().getString(R.string.please_select));
        sauceNames.add(getContext().getResources().getString(R.string.please_select));
        //receive taco item
        tacoItem = (TacoItem) getArguments().getSerializable("item");

        // A missing boolean argument reads as false, so with neither flag set the screen adds a
        // new item with nothing restored.
        isUpdate = getArguments().getBoolean("isUpdate");
        isFavourite = getArguments().getBoolean("isFavourite");
        // A missing list argument reads as null, which restoreViandes and restoreSauces treat as
        // nothing to restore.
        viandes = getArguments().getStringArrayList("viandes");
        sauces = getArguments().getStringArrayList("sauces");
        garnitureList = getArguments().getStringArrayList("garnitures");
        //current currency
        currency = getResources().getString(R.string.currency);
        //cart connection
        cartDatabase = new DatabaseHelper(getContext());
        // CartDao holds no database of its own here; cartDatabase is passed to it on each call.
        cartRepository = new CartDao();

        //taco giga viande selection spinners
        viande1Spinner = v.findViewById(R.id.spinnerViande1TacoGigaDetail);
        viande2Spinner = v.findViewById(R.id.spinnerViande2TacoGigaDetail);
        viande3Spinner = v.findViewById(R.id.spinnerViande3TacoGigaDetail);
        viande4Spinner = v.findViewById(R.id.spinnerViande4TacoGigaDetail);
        viande5Spinner = v.findViewById(R.id.spinnerViande5TacoGigaDetail);
        //taco giga sauce selection spinners
        sauce1Spinner = v.findViewById(R.id.spinnerSauce1TacoGigaDetail);
        sauce2Spinner = v.findViewById(R.id.spinnerSauce2TacoGigaDetail);
        sauce3Spinner = v.findViewById(R.id.spinnerSauce3TacoGigaDetail);
        sauce4Spinner = v.findViewById(R.id.spinnerSauce4TacoGigaDetail);
        sauce5Spinner = v.findViewById(R.id.spinnerSauce5TacoGigaDetail);
        //header, description and price placement
        headerText = v.findViewById(R.id.txtItemHeaderTacoGigaDetail);
        descriptionText = v.findViewById(R.id.txtItemDescTacoGigaDetail);
        priceText = v.findViewById(R.id.txtItemPriceTacoGigaDetail);
        //quantity and add to cart button
        quantityText = v.findViewById(R.id.txtQuantityTacoGigaDetail);
        addToCartButton = v.findViewById(R.id.btnAddToCartTacoGigaDetail);
        increaseImage = v.findViewById(R.id.imgIncreaseTacoGigaDetail);
        decreaseImage = v.findViewById(R.id.imgDecreaseTacoGigaDetail);

        arrowImage = v.findViewById(R.id.imgArrowTacoGiga);
        expandableLayout = v.findViewById(R.id.checkExpandableLayoutTacoGiga);
        garnituresFrame = v.findViewById(R.id.frameTacoGigaGarnitures);
        // Must follow the findViewById calls, because it writes into headerText, descriptionText
        // and priceText and fills the name lists.
        placeDatas();
        // Update and favourite modes hand over the stored garniture list so those ticks show
        // again; a new item gets null and starts with none.
        if (isUpdate)
            garnitureFragment = new GarnitureFragment(garnituresFrame, this, garnitureList);
        else
            if(isFavourite)
                garnitureFragment = new GarnitureFragment(garnituresFrame, this, garnitureList);
            else
                garnitureFragment = new GarnitureFragment(garnituresFrame, this, null);
        // The new GarnitureFragment is only attached when the child manager has no fragment in the
        // frame yet.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // After a rotation the garnitures that the system put back, ticks included, are kept.
        if (getChildFragmentManager().findFragmentById(R.id.frameTacoGigaGarnitures) != null)
            garnitureFragment = (GarnitureFragment) getChildFragmentManager().findFragmentById(R.id.frameTacoGigaGarnitures);
        else
            transaction.add(R.id.frameTacoGigaGarnitures, garnitureFragment);
        transaction.commit();
        // Opens the garniture frame and installs its expand and collapse toggle.
        setGarnitureFragments();
        // One adapter per kind is shared by its five spinners, so all meat spinners list the same
        // names and all sauce spinners likewise.
        viandeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, viandeNames);
        sauceAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, sauceNames);

        viande1Spinner.setAdapter(viandeAdapter);
        viande2Spinner.setAdapter(viandeAdapter);
        viande3Spinner.setAdapter(viandeAdapter);
        viande4Spinner.setAdapter(viandeAdapter);
        viande5Spinner.setAdapter(viandeAdapter);

        sauce1Spinner.setAdapter(sauceAdapter);
        sauce2Spinner.setAdapter(sauceAdapter);
        sauce3Spinner.setAdapter(sauceAdapter);
        sauce4Spinner.setAdapter(sauceAdapter);
        sauce5Spinner.setAdapter(sauceAdapter);


        // Listeners are attached after the adapters are set, and the restore steps further down
        // need the adapters too, since they look up positions with getPosition.
        placeSpinners();
        placeQuantityAndCart();

        // Update mode shows the total for the stored count: unit price 4.50 with quantity 3
        // displays the currency and 13.50, replacing the plain unit price that placeDatas wrote.
        if(isUpdate){
            restoreViandes();
            restoreSauces();
            addToCartButton.setText(getResources().getString(R.string.update_the_cart));
            double price = Double.parseDouble(tacoItem.getPrice());
            quantity = tacoItem.getQuantity();
            quantityText.setText(String.valueOf(quantity));
            priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", price * quantity));
        }
        // A favourite gets its meats and sauces back but keeps quantity 1 and the add wording on
        // the button.
        if(isFavourite){
            restoreViandes();
            restoreSauces();
        }
        return v;
    }

    public void checkWishes() {
        // All ten slots have to be filled to skip the dialog; one null slot, for example an
        // untouched fifth sauce, is enough to trigger it.
        if (viande1 == null || viande2 == null || viande3 == null || viande4 == null || viande5 == null ||
                sauce1 == null || sauce2 == null || sauce3 == null || sauce4 == null || sauce5 == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getResources().getString(R.string.check_wishes_desc));
            // Yes closes the dialog, then saves exactly as a complete order would, through
            // updateCart or addToCart according to isUpdate.
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(isUpdate){
                        updateCart();
                    }else
                        addToCart();
                }
            });
            // No closes the dialog only, so the user stays on the screen to keep choosing.
            builder.setNegativeButton(R.string.no, new DismissClickListener());
            builder.create().show();
        } else{
            // With all ten slots chosen the order is saved without any prompt.
            if(isUpdate){
                updateCart();
            }else
                addToCart();
        }
    }

    /**
     * How many callbacks each spinner has skipped so far; the count reaches its limit of 1 on the
     * first callback and then stops rising.
     */
    public int viande1Count = 0, viande2Count = 0, viande3Count = 0, viande4Count = 0, viande5Count = 0;
    public int sauce1Count = 0, sauce2Count = 0, sauce3Count = 0, sauce4Count = 0, sauce5Count = 0;

    public void placeSpinners() {
        // While the count is under the limit the callback only raises the count, so the first
        // selection event changes neither viande1 nor the background, and a value set by
        // restoreViandes stays in place.
        viande1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(viande1Count < viande1Limit)
                    viande1Count++;
                else {
                    // A name containing the placeholder text counts as no choice: picking position
                    // 0 sets viande1 to null and restores the plain background, while any other
                    // position stores the name and marks the spinner as chosen.
                    if (!viandeNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        viande1 = viandeNames.get(position);
                        viande1Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        viande1 = null;
                        viande1Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Raised only after the listener is attached, which starts the skip-one-callback rule; the
        // nine listeners below follow the same pattern with their own count, limit and field.
        viande1Limit = 1;

        viande2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(viande2Count < viande2Limit)
                    viande2Count++;
                else {
                    if (!viandeNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        viande2 = viandeNames.get(position);
                        viande2Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        viande2 = null;
                        viande2Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viande2Limit = 1;

        viande3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(viande3Count < viande3Limit)
                    viande3Count++;
                else {
                    if (!viandeNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        viande3 = viandeNames.get(position);
                        viande3Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        viande3 = null;
                        viande3Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viande3Limit = 1;

        viande4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(viande4Count < viande4Limit)
                    viande4Count++;
                else {
                    if (!viandeNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        viande4 = viandeNames.get(position);
                        viande4Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        viande4 = null;
                        viande4Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viande4Limit = 1;

        viande5Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(viande5Count < viande5Limit)
                    viande5Count++;
                else {
                    if (!viandeNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        viande5 = viandeNames.get(position);
                        viande5Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
                    } else {
                        viande5 = null;
                        viande5Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        viande5Limit = 1;

        sauce1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce1Count < sauce1Limit)
                    sauce1Count++;
                else {
                    // The sauce listeners read sauceNames, whose index 0 is the same placeholder
                    // string, so position 0 clears the slot to null just as for meats.
                    if (!sauceNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        sauce1 = sauceNames.get(position);
                        sauce1Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

                    } else {
                        sauce1 = null;
                        sauce1Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce1Limit = 1;

        sauce2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce2Count < sauce2Limit)
                    sauce2Count++;
                else {
                    if (!sauceNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        sauce2 = sauceNames.get(position);
                        sauce2Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

                    } else {
                        sauce2 = null;
                        sauce2Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce2Limit = 1;

        sauce3Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce3Count < sauce3Limit)
                    sauce3Count++;
                else {
                    if (!sauceNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        sauce3 = sauceNames.get(position);
                        sauce3Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

                    } else {
                        sauce3 = null;
                        sauce3Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce3Limit = 1;

        sauce4Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce4Count < sauce4Limit)
                    sauce4Count++;
                else {
                    if (!sauceNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        sauce4 = sauceNames.get(position);
                        sauce4Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

                    } else {
                        sauce4 = null;
                        sauce4Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce4Limit = 1;

        sauce5Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(sauce5Count < sauce5Limit)
                    sauce5Count++;
                else {
                    if (!sauceNames.get(position).contains(getContext().getResources().getString(R.string.please_select))) {
                        sauce5 = sauceNames.get(position);
                        sauce5Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

                    } else {
                        sauce5 = null;
                        sauce5Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style, null));

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sauce5Limit = 1;
    }

    public void setGarnitureFragments() {

        // The arrow first gets expand_more and is then set to expand_less once the frame has been
        // given a height of 500 pixels, so the garnitures start out open.
        arrowImage.setBackgroundResource(R.drawable.expand_more);


        ViewGroup.LayoutParams layoutParams = garnituresFrame.getLayoutParams();
        layoutParams.height = 500;
        garnituresFrame.setLayoutParams(layoutParams);

        arrowImage.setBackgroundResource(R.drawable.expand_less);

        // Tapping the header flips the frame between open and closed, and the arrow and the height
        // always change together with the visibility.
        expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A frame marked GONE is opened: visible, height 500 and the expand_less arrow;
                // any other state is closed with height 0 and the expand_more arrow.
                if (garnituresFrame.getVisibility() == View.GONE){
                    // The transition is begun before the visibility and size change, so
                    // AutoTransition animates that change instead of jumping to it.
                    TransitionManager.beginDelayedTransition(garnituresFrame,
                            new AutoTransition());
                    garnituresFrame.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_less);
                    garnituresFrame.getLayoutParams().height = 500;
                    garnituresFrame.setLayoutParams(garnituresFrame.getLayoutParams());

                }else {
                    TransitionManager.beginDelayedTransition(garnituresFrame,
                            new AutoTransition());
                    garnituresFrame.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(android.R.color.transparent);
                    arrowImage.setBackgroundResource(R.drawable.expand_more);
                    garnituresFrame.getLayoutParams().height = 0;
                    garnituresFrame.setLayoutParams(garnituresFrame.getLayoutParams());
                }

            }
        });
    }

    public void placeDatas() {
        headerText.setText(tacoItem.getName());
        descriptionText.setText(tacoItem.getDescription());
        // The unit price is shown here as stored, without formatting; only the quantity buttons
        // and update mode replace it with a total formatted to two decimals.
        priceText.setText(currency + " " + tacoItem.getPrice());

        // Names are appended in the item's order after the placeholder: meats X and Y give the
        // list placeholder, X, Y, so spinner position 2 selects Y.
        for (Meat viande: tacoItem.getViandes()
        ) {
            viandeNames.add(viande.getName());
        }

        for (Sauce sauce: tacoItem.getSauces()
        ) {
            sauceNames.add(sauce.getName());
        }
    }

    public void placeQuantityAndCart() {
        increaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price string is parsed again on every tap, and the total is always unit
                // price times the new quantity: 4.50 tapped from 2 to 3 shows 13.50, formatted
                // with Locale.CANADA so the decimal mark is a point.
                double price = Double.parseDouble(tacoItem.getPrice());
                quantity++;
                quantityText.setText(String.valueOf(quantity));
                priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", price * quantity));
            }
        });

        decreaseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double price = Double.parseDouble(tacoItem.getPrice());
                // At quantity 1 the tap is ignored, so the count never falls to 0 and the
                // displayed price never drops below one unit.
                if(quantity > 1){
                    quantity--;
                    quantityText.setText(String.valueOf(quantity));
                    priceText.setText(currency + " " + String.format(Locale.CANADA, "%.2f", price * quantity));
                }
            }
        });

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button never saves directly; checkWishes decides whether to prompt
                // before the save.
                checkWishes();
            }
        });
    }
    public final void updateCart(){
        // Garnitures are read from the child fragment at save time, so ticks changed after the
        // screen opened are included.
        garnitures = garnitureFragment.getGarnitures();
        Cart cartProduct = new Cart();
        // The stored price is the line total, not the unit price: 4.5 times 3 is saved as
        // String.valueOf(13.5), without the two-decimal formatting used on screen.
        double totalPrice = Double.parseDouble(tacoItem.getPrice()) * quantity;
        // Keeping the item's existing cart id is what lets UpdateCart act on the row being edited.
        cartProduct.setCartItemUId(tacoItem.getCartItemUId());
        cartProduct.setItemUId(tacoItem.getItemUId());
        cartProduct.setName(tacoItem.getName());
        cartProduct.setDescription(tacoItem.getDescription());
        cartProduct.setPrice(String.valueOf(totalPrice));
        cartProduct.setQuantity(quantity);
        cartProduct.setViande1(viande1);
        cartProduct.setViande2(viande2);
        cartProduct.setViande3(viande3);
        cartProduct.setViande4(viande4);
        cartProduct.setViande5(viande5);
        cartProduct.setSauce1(sauce1);
        cartProduct.setSauce2(sauce2);
        cartProduct.setSauce3(sauce3);
        cartProduct.setSauce4(sauce4);
        cartProduct.setSauce5(sauce5);
        cartProduct.setGarnitures(garnitures);
        cartProduct.setType(tacoItem.getType());
        try {
            // The flag is set only after UpdateCart returns; if it throws, the flag stays
            // unchanged, the screen stays open and a Snackbar shows the error text.
            cartRepository.UpdateCart(cartDatabase, cartProduct);
            CartState.cartUpdated = true;
            // The activity that holds the fragment, as in addToCart: a fragment put back by the
            // system has no other.
            getActivity().onBackPressed();
        }catch (Exception ex){
            Snackbar.make(addToCartButton, getContext().getResources().getString(R.string.product_added_cart_error), Snackbar.LENGTH_LONG).show();
        }
    }
    public final void addToCart(){
        // Builds the same Cart as updateCart; only the cart id, the DAO call and the flag differ.
        garnitures = garnitureFragment.getGarnitures();
        Cart cartProduct = new Cart();
        double totalPrice = Double.parseDouble(tacoItem.getPrice()) * quantity;
        // A fresh random UUID is the cart id, so adding the same taco twice produces two separate
        // cart entries.
        cartProduct.setCartItemUId(UUID.randomUUID().toString());
        cartProduct.setItemUId(tacoItem.getItemUId());
        cartProduct.setName(tacoItem.getName());
        cartProduct.setDescription(tacoItem.getDescription());
        cartProduct.setPrice(String.valueOf(totalPrice));
        cartProduct.setQuantity(quantity);
        cartProduct.setViande1(viande1);
        cartProduct.setViande2(viande2);
        cartProduct.setViande3(viande3);
        cartProduct.setViande4(viande4);
        cartProduct.setViande5(viande5);
        cartProduct.setSauce1(sauce1);
        cartProduct.setSauce2(sauce2);
        cartProduct.setSauce3(sauce3);
        cartProduct.setSauce4(sauce4);
        cartProduct.setSauce5(sauce5);
        cartProduct.setGarnitures(garnitures);
        cartProduct.setType(tacoItem.getType());
        try {
            // On success the cartAdded flag is raised and the screen is left; on any exception the
            // user stays here and sees the error Snackbar.
            cartRepository.AddCart(cartDatabase, cartProduct);
            CartState.cartAdded = true;
            getActivity().onBackPressed();
        }catch (Exception ex){
            Snackbar.make(addToCartButton, getContext().getResources().getString(R.string.product_added_cart_error), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after the adapters are set, because it looks positions up in viandeAdapter. List
     * entries fill the slots in order and anything past the fifth is ignored: a list of two names
     * sets viande1 and viande2 and leaves the rest null, so checkWishes will still prompt.
     */
    public final void restoreViandes() {
        if (viandes != null){
            if(viandes.size() > 0){
                viande1 = viandes.get(0);
                // The spinner is moved to the position of the stored name, and the field and
                // background are set directly here because the first selection callback is
                // skipped.
                viande1Spinner.setSelection(viandeAdapter.getPosition(viande1));
                viande1Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));
            }
            if(viandes.size() > 1){
                viande2 = viandes.get(1);
                viande2Spinner.setSelection(viandeAdapter.getPosition(viande2));
                viande2Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(viandes.size() > 2){
                viande3 = viandes.get(2);
                viande3Spinner.setSelection(viandeAdapter.getPosition(viande3));
                viande3Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(viandes.size() > 3){
                viande4 = viandes.get(3);
                viande4Spinner.setSelection(viandeAdapter.getPosition(viande4));
                viande4Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(viandes.size() > 4){
                viande5 = viandes.get(4);
                viande5Spinner.setSelection(viandeAdapter.getPosition(viande5));
                viande5Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
        }
    }
    /**
     * Mirrors restoreViandes for the sauce slots: a null list changes nothing, and a list of n
     * names fills the first min(n, 5) slots.
     */
    public final void restoreSauces() {
        if (sauces != null){
            if(sauces.size() > 0){
                sauce1 = sauces.get(0);
                sauce1Spinner.setSelection(sauceAdapter.getPosition(sauce1));
                sauce1Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(sauces.size() > 1){
                sauce2 = sauces.get(1);
                sauce2Spinner.setSelection(sauceAdapter.getPosition(sauce2));
                sauce2Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(sauces.size() > 2){
                sauce3 = sauces.get(2);
                sauce3Spinner.setSelection(sauceAdapter.getPosition(sauce3));
                sauce3Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(sauces.size() > 3){
                sauce4 = sauces.get(3);
                sauce4Spinner.setSelection(sauceAdapter.getPosition(sauce4));
                sauce4Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
            if(sauces.size() > 4){
                sauce5 = sauces.get(4);
                sauce5Spinner.setSelection(sauceAdapter.getPosition(sauce5));
                sauce5Spinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style, null));

            }
        }
    }
}
