/*
 * Builds the delivery order form: contact inputs filled from the stored default address, and
 * spinners for delivery time, payment method and saved address. onCreateView calls GetHours, which
 * lists the time slots and sets isStoreOpen, before handleIsStoreOpen, which reads that flag to
 * drop an entry when the store is closed. Selection and touch listeners receive this fragment and
 * share its public fields. Setup ends by making sure the cart list shared with OrderActivity holds
 * a delivery fee entry, and onResume reloads the address whenever the form returns to the
 * foreground.
 */
package com.fendarex.gigatacos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.entity.Address;
import com.fendarex.gigatacos.entity.Cart;

import config.AppConfig;
import app.database.AddressDao;
import app.database.DatabaseHelper;
import listeners.AddressTouchListener;
import listeners.ClosedHourFilter;
import listeners.HourSelectionListener;
import listeners.PaymentSelectionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * This fragment is responsible handling the orders inputs.
 */
public class OrderFragment extends Fragment {

    /**
     * Backs the hour spinner; onCreateView replaces it with the filtered result of GetHours, and
     * getOrderHourCount counts this list.
     */
    public ArrayList<String> hourList = new ArrayList<>();
    public TextInputEditText firstNameInput, streetInput, postCodeInput, telefonInput, emailInput;
    public EditText commentInput;
    public Spinner hourSpinner, paymentSpinner, addressSpinner;
    public boolean isBlockNoEnable = false;
    /**
     * Chosen values, returned as is by getPaymentMethod and getOrderHour; both are null until
     * something assigns them.
     */
    public String paymentMethod, orderHour;

    // Address
    public DatabaseHelper dbHelper;

    public OrderActivity activity;
    /**
     * Starts true and is overwritten by GetHours; if parsing in GetHours throws before the opening
     * check, the previous value is kept.
     */
    public boolean isStoreOpen = true;

    /**
     * 0 until the matching listener is attached in onCreateView, then 1; paymentListenerReady
     * follows the same rule.
     */
    public int hourListenerReady = 0;
    public int addressIndex = 0;
    public int paymentListenerReady = 0;
    public int paymentIndex = 0;
    public static final int defaultIndex = 0;
    /**
     * Shared with the caller rather than copied, so a fee entry added by handleLivraisonFee lands
     * in the caller's list.
     */
    public ArrayList<Cart> cartItems;
    public ArrayList<String> paymentMethods = new ArrayList<>();
    /**
     * After each insertAddressValues and refreshAddressSpinner pair it holds exactly one label:
     * the default address's header or the add-an-address placeholder.
     */
    public ArrayList<String> addressLabels = new ArrayList<>();

    /**
     * With this constructor cartItems and activity stay null until onCreateView takes them from the
     * activity that holds the fragment; handleLivraisonFee needs both.
     */
    public OrderFragment()
    {
    }

    /**
     * Keeps the caller's list and activity by reference; handleLivraisonFee later appends to this
     * very list.
     */
    public OrderFragment(ArrayList<Cart> cartItems, OrderActivity activity) {
        this.cartItems = cartItems;
        this.activity = activity;
    }


    /**
     * Returns a prompt, an order-now entry, then today's ten-minute delivery slots that start more
     * than 40 minutes from now, and sets isStoreOpen as a side effect. Example on a Tuesday at
     * 12:05: the cutoff is 12:45, so 12:50 is the first slot and 22:00 the last.
     */
    public ArrayList<String> GetHours()
    {
        ArrayList<String> hours = new ArrayList<>();
        hours.add(getResources().getString(R.string.please_select));
        hours.add(getResources().getString(R.string.order_now));

        ArrayList<String> jours = new ArrayList<>();

        // Define the time format
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        // Get the actual date
        Calendar calendar = Calendar.getInstance();
        Date now = calendar.getTime();

        // The day is today's: at Thursday 23:30 the Thursday list and hours are used.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // Add times of actual date dimanche-jeudi
        if (day == Calendar.SUNDAY || day == Calendar.MONDAY || day == Calendar.TUESDAY || day == Calendar.WEDNESDAY ||
                day == Calendar.THURSDAY) {
            Collections.addAll(jours, "11:40", "11:50", "12:00", "12:10");
            Collections.addAll(jours, "12:20", "12:30", "12:40", "12:50");
            Collections.addAll(jours, "13:00", "13:10", "13:20", "13:30");
            Collections.addAll(jours, "13:40", "13:50", "14:00", "14:10");
            Collections.addAll(jours, "14:20", "14:30", "14:40", "14:50");
            Collections.addAll(jours, "15:00", "15:10", "15:20", "15:30");
            Collections.addAll(jours, "15:40", "15:50", "16:00", "16:10");
            Collections.addAll(jours, "16:20", "16:30", "16:40", "16:50");
            Collections.addAll(jours, "17:00", "17:10", "17:20", "17:30");
            Collections.addAll(jours, "17:40", "17:50", "18:00", "18:10");
            Collections.addAll(jours, "18:20", "18:30", "18:40", "18:50");
            Collections.addAll(jours, "19:00", "19:10", "19:20", "19:30");
            Collections.addAll(jours, "19:40", "19:50", "20:00", "20:10");
            Collections.addAll(jours, "20:20", "20:30", "20:40", "20:50");
            Collections.addAll(jours, "21:00", "21:10", "21:20", "21:30");
            jours.add("21:40");
            jours.add("21:50");
            jours.add("22:00");
            try {
                // The time of day now plus 40 minutes: late in the evening the cutoff passes
                // midnight rather than wrapping to the start of the day.
                Calendar futureC = Calendar.getInstance();
                // Formatting and reparsing strips the date from now, which puts the cutoff on the
                // same base day as the parsed slots.
                futureC.setTime(sdf.parse(sdf.format(now)));
                futureC.add(Calendar.MINUTE, 40);
                for (String jour : jours)
                {
                    Date slotTime = sdf.parse(jour);
                    Date futureDate = futureC.getTime();
                    // The test is strict: a slot exactly 40 minutes away is left out, e.g. at
                    // 12:10 the cutoff 12:50 drops the 12:50 slot.
                    if (futureDate.compareTo(slotTime) < 0)
                    {
                        hours.add(jour);
                    }
                }

                // Check store is opened
                Date ouverture = sdf.parse("11:00");
                Date ferm = sdf.parse("22:00");
                // The clock is read again here rather than reusing now.
                String currentTChe = sdf.format(Calendar.getInstance().getTime());
                Date currentT = sdf.parse(currentTChe);

                // Today
                int sinceOpening = currentT.compareTo(ouverture);
                int untilClosing = currentT.compareTo(ferm);

                // Is opened?
                if(sinceOpening >= 0 && untilClosing < 0)
                {
                    isStoreOpen = true;
                }
                else
                {
                    isStoreOpen = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Add times of actual date vendredi-samedi
        if (day == Calendar.FRIDAY || day == Calendar.SATURDAY) {

            // Add times to the list vendredi-samedi
            Collections.addAll(jours, "11:40", "11:50", "12:00", "12:10");
            Collections.addAll(jours, "12:20", "12:30", "12:40", "12:50");
            Collections.addAll(jours, "13:00", "13:10", "13:20", "13:30");
            Collections.addAll(jours, "13:40", "13:50", "14:00", "14:10");
            Collections.addAll(jours, "14:20", "14:30", "14:40", "14:50");
            Collections.addAll(jours, "15:00", "15:10", "15:20", "15:30");
            Collections.addAll(jours, "15:40", "15:50", "16:00", "16:10");
            Collections.addAll(jours, "16:20", "16:30", "16:40", "16:50");
            Collections.addAll(jours, "17:00", "17:10", "17:20", "17:30");
            Collections.addAll(jours, "17:40", "17:50", "18:00", "18:10");
            Collections.addAll(jours, "18:20", "18:30", "18:40", "18:50");
            Collections.addAll(jours, "19:00", "19:10", "19:20", "19:30");
            Collections.addAll(jours, "19:40", "19:50", "20:00", "20:10");
            Collections.addAll(jours, "20:20", "20:30", "20:40", "20:50");
            Collections.addAll(jours, "21:00", "21:10", "21:20", "21:30");
            Collections.addAll(jours, "21:40", "21:50", "22:00", "22:10");
            Collections.addAll(jours, "22:20", "22:30", "22:40", "22:50");
            jours.add("23:00");

            // OpeningHour pontaise
            if(AppConfig.getRegion(getContext()).equals("pontaise"))
            {
                Collections.addAll(jours, "23:10", "23:20", "23:30", "23:40");
                jours.add("23:50");

                jours.add("00:00");
            }
            try {

                // Get hour in 40 minutes, as a time of day that may pass midnight
                Calendar futureC = Calendar.getInstance();
                futureC.setTime(sdf.parse(sdf.format(now)));
                futureC.add(Calendar.MINUTE, 40);

                // Filter; the midnight slot closes the evening and is read as 24:00
                for (String jour : jours)
                {
                    // SimpleDateFormat is lenient by default, so 24:00 rolls over to midnight
                    // after the base day and sorts after every other slot. Example at 23:05: the
                    // cutoff is 23:45, leaving 23:50 and 00:00.
                    Date slotTime = sdf.parse(jour.equals("00:00") ? "24:00" : jour);
                    Date futureDate = futureC.getTime();
                    if (futureDate.compareTo(slotTime) < 0)
                    {
                        hours.add(jour);
                    }
                }


                // Check store is opened
                Date ouverture = sdf.parse("11:00");
                Date ferm = sdf.parse("23:00");

                // Closed later for pontaise
                if(AppConfig.getRegion(getContext()).equals("pontaise"))
                {
                    // With 23:59 as the exclusive end, the last open minute is 23:58; after
                    // midnight the next day's branch applies, and a time such as 00:30 is before
                    // 11:00, so it counts as closed.
                    ferm = sdf.parse("23:59");
                }

                // Now
                String currentTChe = sdf.format(Calendar.getInstance().getTime());
                Date currentT = sdf.parse(currentTChe);

                // Today
                int sinceOpening = currentT.compareTo(ouverture);
                int untilClosing = currentT.compareTo(ferm);

                // Is opened?
                if(sinceOpening >= 0 && untilClosing < 0)
                {
                    isStoreOpen = true;
                }
                else
                {
                    isStoreOpen = false;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return hours;
    }

    /**
     * Returns a prompt followed by 86 building numbers: the even numbers 40 to 90, then the odd
     * numbers 101 to 219.
     */
    public ArrayList<String> GetSpinnerNoList()
    {
        ArrayList<String> numbers = new ArrayList<>();
        numbers.add(getResources().getString(R.string.please_select_building_number));
        numbers.add("40");
        numbers.add("42");
        Collections.addAll(numbers, "44", "46", "48", "50");
        Collections.addAll(numbers, "52", "54", "56", "58");
        Collections.addAll(numbers, "60", "62", "64", "66");
        Collections.addAll(numbers, "68", "70", "72", "74");
        Collections.addAll(numbers, "76", "78", "80", "82");
        Collections.addAll(numbers, "84", "86", "88", "90");
        Collections.addAll(numbers, "101", "103", "105", "107");
        Collections.addAll(numbers, "109", "111", "113", "115");
        Collections.addAll(numbers, "117", "119", "121", "123");
        Collections.addAll(numbers, "125", "127", "129", "131");
        Collections.addAll(numbers, "133", "135", "137", "139");
        Collections.addAll(numbers, "141", "143", "145", "147");
        Collections.addAll(numbers, "149", "151", "153", "155");
        Collections.addAll(numbers, "157", "159", "161", "163");
        Collections.addAll(numbers, "165", "167", "169", "171");
        Collections.addAll(numbers, "173", "175", "177", "179");
        Collections.addAll(numbers, "181", "183", "185", "187");
        Collections.addAll(numbers, "189", "191", "193", "195");
        Collections.addAll(numbers, "197", "199", "201", "203");
        Collections.addAll(numbers, "205", "207", "209", "211");
        Collections.addAll(numbers, "213", "215", "217", "219");
        return numbers;
    }

    /**
     * Order matters here: dbHelper must exist before insertAddressValues reads addresses, GetHours
     * must run before handleIsStoreOpen reads the flag it sets, and the address labels must be
     * filled before refreshAddressSpinner builds its adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        firstNameInput = view.findViewById(R.id.txtFirstName);
        streetInput = view.findViewById(R.id.txtStreet);
        postCodeInput = view.findViewById(R.id.txtPlz);
        telefonInput = view.findViewById(R.id.txtTelefon);
        emailInput = view.findViewById(R.id.txtEmail);
        commentInput = view.findViewById(R.id.txtComment);
        hourSpinner = view.findViewById(R.id.spinnerHour);
        paymentSpinner = view.findViewById(R.id.spinnerPaymentMethod);
        addressSpinner = view.findViewById(R.id.spinnerAddress);

        dbHelper = new DatabaseHelper(getContext());
        hourList = handleIsStoreOpen(GetHours());
        paymentMethods = getPaymentMethodList();

        // Insert Address
        insertAddressValues();
        // Set Orderhour
        ArrayAdapter<String> hoursAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, hourList);
        hourSpinner.setAdapter(hoursAdapter);
        // Set Paymentmethod
        ArrayAdapter<String> paymentAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, paymentMethods);
        paymentSpinner.setAdapter(paymentAdapter);
        refreshAddressSpinner();

        // Add listener for OrderHours
        hourSpinner.setOnItemSelectedListener(new HourSelectionListener(this));
        // Raised right after the listener is attached; the listener holds this fragment and can
        // read this public flag.
        hourListenerReady = 1;

        //Add listener for PaymentMothod
        paymentSpinner.setOnItemSelectedListener(new PaymentSelectionListener(this));
        paymentListenerReady = 1;

        //Add Address listener
        addressSpinner.setOnTouchListener(new AddressTouchListener(this));

        // Needs the activity given to the two-argument constructor. It may append a fee entry to
        // the shared cartItems list. A form that the system put back after a rotation takes both
        // from the activity that holds it.
        if (activity == null)
        {
            activity = (OrderActivity) getActivity();
            cartItems = activity.carts;
        }
        handleLivraisonFee(cartItems);

        return view;
    }

    /**
     * Also runs right after onCreateView on first display, so the address is read twice then; on
     * later returns it picks up the current state of the address store.
     */
    @Override
    public void onResume()
    {
        // Refresh address
        super.onResume();
        insertAddressValues();
        refreshAddressSpinner();
    }

    // Getter Firstname
    public TextInputEditText getFirstName()
    {
        return this.firstNameInput;
    }

    // Getter Street
    public TextInputEditText getStreet()
    {
        return this.streetInput;
    }

    // Getter Postcode
    public String getPostCodeValue()
    {
        // Reads the post code saved under PostCode in the MinPriceValue preferences; an unset key
        // yields an empty string.
        String postcode;
        SharedPreferences minp = getContext().getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);
        postcode = minp.getString("PostCode", "");
        if(postcode != null)
        {
            return postcode;
        }
        return "";
    }

    // Getter Telefon
    public TextInputEditText getTelefon()
    {
        return this.telefonInput;
    }

    // Getter Email
    public TextInputEditText getEmail()
    {
        return this.emailInput;
    }

    // Getter Block number
    public String getBlockNo()
    {
        return null;
    }

    // Getter Payment method
    public String getPaymentMethod()
    {
        return this.paymentMethod;
    }

    // Getter Block number enabled
    public boolean getIsBlockNoEnable()
    {
        return this.isBlockNoEnable;
    }

    // Return the comment edittext
    public EditText getComment()
    {
        return this.commentInput;
    }

    /**
     * Counts every spinner entry, including the leading prompt and non-slot entries, so it is
     * larger than the number of delivery slots.
     */
    public int getOrderHourCount()
    {
        return this.hourList.size();
    }

    // Return order hour
    public String getOrderHour()
    {
        return this.orderHour;
    }

    // Check if the store is open or not.
    public ArrayList<String> handleIsStoreOpen(ArrayList<String> hourList)
    {
        if (!isStoreOpen) {
            String orderNow = hourList.stream()
                    .filter(new ClosedHourFilter(this)).findFirst().orElse(null);
            if(orderNow != null)
            {
                hourList.remove(orderNow);
            }
        }
        return hourList;
    }

    /**
     * Prompt, cash, credit card and Twint, with credit card left out for pontaise, so later
     * entries shift there: Twint sits at index 2 instead of 3.
     */
    public ArrayList<String> getPaymentMethodList()
    {
        ArrayList<String> paymentMethodList = new ArrayList<>();
        paymentMethodList.add(getResources().getString(R.string.please_select));
        paymentMethodList.add(getResources().getString(R.string.payment_method_cash));

        // HideCC for pontaise
        if(!AppConfig.getRegion(getContext()).equals("pontaise"))
        {
            paymentMethodList.add(getResources().getString(R.string.payment_method_credit_card));
        }
        paymentMethodList.add(getResources().getString(R.string.payment_method_twint));
        return paymentMethodList;
    }

    /**
     * Fills the inputs from the address marked default; if several are marked, the last one in the
     * list wins. With addresses present but none marked default, the inputs and labels are left as
     * they were.
     */
    public void insertAddressValues()
    {
        // Insert the default address into the inputs
        AddressDao addressDao = new AddressDao();
        ArrayList<Address> addresses = addressDao.GetAllAddress(dbHelper);

        for (Address address : addresses) {
            if (address.getIsDefault() == 1) {
                addressLabels.clear();
                addressLabels.add(address.getAdressHeader());
                firstNameInput.setText(address.getVorName());
                streetInput.setText(address.getStrasse());
                telefonInput.setText(address.getTelefon());
                emailInput.setText(address.getEmail());
            }
        }
        // The post code always comes from preferences, not from the stored address.
        postCodeInput.setText(getPostCodeValue());

        // With no stored address the inputs are emptied and the spinner shows only the
        // add-an-address placeholder; refreshAddressSpinner then builds the same adapter again.
        if (addresses.isEmpty())
        {
            addressLabels.clear();
            firstNameInput.setText(null);
            streetInput.setText(null);
            telefonInput.setText(null);
            emailInput.setText(null);
            addressLabels.add(getResources().getString(R.string.add_an_address));
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, addressLabels);
            addressSpinner.setAdapter(dataAdapter);
        }
   }

    // Cart Items
    public ArrayList<Cart> handleLivraisonFee(ArrayList<Cart> carts)
   {
       if(activity.cartDao.GetLivraisonFee(activity.dbHelper, getResources().getString(R.string.livraison_fee)) == null)
       {
           Cart livCart = new Cart();
           livCart.setName(getResources().getString(R.string.livraison_fee));
           livCart.setQuantity(1);
           livCart.setPrice(getResources().getString(R.string.livraison_price));
           livCart.setType(getResources().getString(R.string.livraison_fee));
           carts.add(livCart);

           // Update the sum shown by the activity
           double sum = 0.0;
           for (Cart cart : carts)
           {
               // Each entry's price string is added once and quantity is not read; a price that is
               // not a decimal number makes parseDouble throw. Example: 12.50 plus a fee of 3.00
               // gives 15.50.
               sum += Double.parseDouble(cart.getPrice());
           }
           String sumLabel = activity.getResources().getString(R.string.sum) + " " + activity.currency + " "
                   + String.format(Locale.CANADA, "%.2f", sum);
           activity.summaryText.setText(sumLabel);
       }
       return carts;
   }

    /**
     * Keeps the spinner from ever being empty: with no label it adds the placeholder first. The
     * adapter is backed by addressLabels itself.
     */
    public final void refreshAddressSpinner()
    {
        ArrayAdapter<String> dataAdapter;
        if (addressLabels.size() > 0)
        {
            dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, addressLabels);
        }
        else
        {
            addressLabels.add(getResources().getString(R.string.add_an_address));
            dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, addressLabels);
        }
        addressSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

}
