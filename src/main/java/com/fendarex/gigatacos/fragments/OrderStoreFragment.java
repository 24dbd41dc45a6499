/*
 * Collects the details of an order placed with a store: contact fields, a comment, a delivery time
 * and a payment method, with the store's title, name and post code filled in from saved
 * preferences. onCreateView binds the views, builds the hour and payment lists, hands each list to
 * a spinner adapter, attaches the selection listeners and then fills in the store fields. The
 * other methods rely on the views being bound first. Each list starts with a placeholder entry,
 * and getOrderHour and getPaymentMethod return null until a real entry is picked.
 */
package com.fendarex.gigatacos.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.fendarex.gigatacos.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import config.AppConfig;

public class OrderStoreFragment extends Fragment {

    /**
     * These are bound in onCreateView and are null before it runs; the getters hand out the views
     * themselves, so callers read the text the user has typed.
     */
    public TextInputEditText name, phone, email, boutique, postCode, address;
    public EditText comment;
    //DropDown Elements
    public Spinner hourSpinner,paymentSpinner;
    /**
     * Each is null until a non-placeholder entry is chosen, and goes back to null when the
     * placeholder is chosen again.
     */
    public String orderHour,paymentMethod;
    /**
     * Each limit starts at 0 and is raised to 1 in initializeSpinners after its listener is
     * attached. A listener ignores calls while its count is below its limit, so the first call
     * after the limit is raised is dropped and every later call is handled.
     */
    public int hourSkipLimit = 0, hourSkipCount = 0, paymentSkipLimit = 0, paymentSkipCount = 0;
    /**
     * In onCreateView this is replaced by the list given to the spinner adapter, so the position a
     * listener receives indexes the same entries the spinner shows.
     */
    public ArrayList<String> hourList = new ArrayList<>();
    public ArrayList<String> paymentMethodList = new ArrayList<>();

    public OrderStoreFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Layout
        View view = inflater.inflate(R.layout.fragment_order_store, container, false);

        //Initialize Controls
        name = view.findViewById(R.id.txtNameOrderStore);
        phone = view.findViewById(R.id.txtTelefonOrderStore);
        email = view.findViewById(R.id.txtEmailOrderStore);
        comment = view.findViewById(R.id.txtCommentOrderStore);
        boutique = view.findViewById(R.id.txtBoutiqueOrderStore);
        postCode = view.findViewById(R.id.txtPlzOrderStore);
        address = view.findViewById(R.id.txtAddressOrderStore);

        hourSpinner = view.findViewById(R.id.spinnerHourOrderStore);
        paymentSpinner = view.findViewById(R.id.spinnerPaymentMethodOrderStore);

        //Initialize The Hours of Delivery
        hourList = GetHours();
        paymentMethodList =  getPaymentMethodList();
        ArrayAdapter<String> hoursAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, hourList);
        hourSpinner.setAdapter(hoursAdapter);

        ArrayAdapter<String> paymentAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, paymentMethodList);
        paymentSpinner.setAdapter(paymentAdapter);

        // The listeners are attached after the adapters, and the store fields are filled in last
        // from preferences.
        initializeSpinners();
        insertStoreValues();

        return view;
    }

    /**
     * Attaches one listener to each spinner. The listener turns the chosen position into the
     * stored value and swaps the spinner background to show whether a real entry is set.
     */
    public void initializeSpinners() {

        hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first call after hourSkipLimit becomes 1 is dropped, so a selection the
                // spinner reports without the user acting, such as its initially shown item, is
                // not taken as a choice.
                if(hourSkipCount < hourSkipLimit){
                    hourSkipCount++;
                    return;
                }

                // An entry counts as the placeholder when its text contains the please_select
                // string. Position 0 always does, since both lists put the placeholder first.
                if(!hourList.get(position).contains(getResources().getString(R.string.please_select)))
                {
                    orderHour = hourList.get(position);
                    hourSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
                }
                else
                {
                    // Clearing the value means the caller sees null again, and the plain
                    // background marks the field as unset.
                    orderHour = null;
                    hourSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style,null));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
        hourSkipLimit = 1;

        paymentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if(paymentSkipCount < paymentSkipLimit){
                    paymentSkipCount++;
                    return;
                }

                // Same rule as the hour spinner: the placeholder gives null and the plain
                // background, and any other entry is stored with the selected background.
                if(!paymentMethodList.get(position).contains(getResources().getString(R.string.please_select)))
                {
                    paymentMethod = paymentMethodList.get(position);
                    paymentSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_selected_background_style,null));
                }
                else
                {
                    paymentMethod = null;
                    paymentSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_background_style,null));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        paymentSkipLimit = 1;
    }

    /**
     * Returns the placeholder followed by each delivery slot of the day that lies strictly after
     * now plus 6 minutes. It uses the Sunday-to-Thursday list or the longer Friday/Saturday list.
     */
    public ArrayList<String> GetHours(){

        ArrayList<String> hours = new ArrayList<>();
        hours.add(getResources().getString(R.string.please_select));

        ArrayList<String> deliverHours = new ArrayList<>();

        // Only hours and minutes survive this format, so every parsed slot falls on the same base
        // day and slots compare by time of day alone. Seconds are dropped too, so 14:04:59 counts
        // as 14:04.
        SimpleDateFormat deliverTimeFormatter = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();


        // currentTime is read before the 4 minutes are added, so only the choice of weekday uses
        // the shifted time. For example, at Thursday 23:57 the shifted time is Friday 00:01, and
        // the Friday list is used.
        Date currentTime = cal.getTime();
        cal.add(Calendar.MINUTE,4);
        //Deliver Hours
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);

        //Deliver Hours Sunday to Thursday
        if(currentDay == Calendar.SUNDAY || currentDay == Calendar.MONDAY || currentDay == Calendar.TUESDAY || currentDay == Calendar.WEDNESDAY || currentDay == Calendar.THURSDAY){
            // Between them the two day tests cover all seven weekdays, so exactly one branch fills
            // deliverHours. This branch lists ten-minute slots from 11:00 through 22:00.
            deliverHours.addAll(Arrays.asList("11:00", "11:10", "11:20", "11:30"));
            deliverHours.addAll(Arrays.asList("11:40", "11:50", "12:00", "12:10"));
            deliverHours.addAll(Arrays.asList("12:20", "12:30", "12:40", "12:50"));
            deliverHours.addAll(Arrays.asList("13:00", "13:10", "13:20", "13:30"));
            deliverHours.addAll(Arrays.asList("13:40", "13:50", "14:00", "14:10"));
            deliverHours.addAll(Arrays.asList("14:20", "14:30", "14:40", "14:50"));
            deliverHours.addAll(Arrays.asList("15:00", "15:10", "15:20", "15:30"));

            deliverHours.addAll(Arrays.asList("15:40", "15:50", "16:00", "16:10"));
            deliverHours.addAll(Arrays.asList("16:20", "16:30", "16:40", "16:50"));
            deliverHours.addAll(Arrays.asList("17:00", "17:10", "17:20", "17:30"));
            deliverHours.addAll(Arrays.asList("17:40", "17:50", "18:00", "18:10"));
            deliverHours.addAll(Arrays.asList("18:20", "18:30", "18:40", "18:50"));
            deliverHours.addAll(Arrays.asList("19:00", "19:10", "19:20", "19:30"));
            deliverHours.addAll(Arrays.asList("19:40", "19:50", "20:00", "20:10"));
            deliverHours.addAll(Arrays.asList("20:20", "20:30", "20:40", "20:50"));
            deliverHours.addAll(Arrays.asList("21:00", "21:10", "21:20", "21:30"));

            deliverHours.add("21:40");
            deliverHours.add("21:50");
            deliverHours.add("22:00");

            try {

                // Formatting and then reparsing with "HH:mm" drops the date, so now and the slots
                // are times of one and the same day. The 6 minutes are added after, so shortly
                // before midnight the threshold passes the last slot rather than wrapping to the
                // start of the day.
                Calendar calCompare = Calendar.getInstance();
                calCompare.setTime(deliverTimeFormatter.parse(deliverTimeFormatter.format(currentTime)));
                calCompare.add(Calendar.MINUTE, 6);

                Date threshold = calCompare.getTime();

                for(String deliverTime : deliverHours){

                    Date slotTime = deliverTimeFormatter.parse(deliverTime);

                    // A slot is kept only when it lies strictly after the threshold. At 14:03 the
                    // threshold is 14:09, so 14:10 is the first slot kept. At 14:04 the threshold
                    // equals 14:10, compareTo gives 0, and the list starts at 14:20.
                    if(threshold.compareTo(slotTime) < 0){
                        hours.add(deliverTime);
                    }

                }

            } catch (Exception e) {
                // If parsing fails, the slots already added stay in the list and the rest are
                // skipped. The method still returns, with at least the placeholder.
                e.printStackTrace();
            }
        }

        //Deliver Hours Friday and Saturday
        if(currentDay == Calendar.FRIDAY || currentDay == Calendar.SATURDAY){

            // Friday and Saturday run one hour longer, through 23:00.
            deliverHours.addAll(Arrays.asList("11:00", "11:10", "11:20", "11:30"));
            deliverHours.addAll(Arrays.asList("11:40", "11:50", "12:00", "12:10"));
            deliverHours.addAll(Arrays.asList("12:20", "12:30", "12:40", "12:50"));
            deliverHours.addAll(Arrays.asList("13:00", "13:10", "13:20", "13:30"));
            deliverHours.addAll(Arrays.asList("13:40", "13:50", "14:00", "14:10"));
            deliverHours.addAll(Arrays.asList("14:20", "14:30", "14:40", "14:50"));
            deliverHours.addAll(Arrays.asList("15:00", "15:10", "15:20", "15:30"));

            deliverHours.addAll(Arrays.asList("15:40", "15:50", "16:00", "16:10"));
            deliverHours.addAll(Arrays.asList("16:20", "16:30", "16:40", "16:50"));
            deliverHours.addAll(Arrays.asList("17:00", "17:10", "17:20", "17:30"));
            deliverHours.addAll(Arrays.asList("17:40", "17:50", "18:00", "18:10"));
            deliverHours.addAll(Arrays.asList("18:20", "18:30", "18:40", "18:50"));
            deliverHours.addAll(Arrays.asList("19:00", "19:10", "19:20", "19:30"));
            deliverHours.addAll(Arrays.asList("19:40", "19:50", "20:00", "20:10"));
            deliverHours.addAll(Arrays.asList("20:20", "20:30", "20:40", "20:50"));
            deliverHours.addAll(Arrays.asList("21:00", "21:10", "21:20", "21:30"));
            deliverHours.addAll(Arrays.asList("21:40", "21:50", "22:00", "22:10"));
            deliverHours.addAll(Arrays.asList("22:20", "22:30", "22:40", "22:50"));
            deliverHours.add("23:00");

            //Pontaise Extra Halt
            String orderStore = AppConfig.getRegion(getContext());
            // Only the "pontaise" region adds slots after 23:00, and they end with 00:00.
            if(orderStore.equals("pontaise"))
            {
                deliverHours.addAll(Arrays.asList("23:10", "23:20", "23:30", "23:40"));
                deliverHours.add("23:50");
                deliverHours.add("00:00");
            }

            try {

                // The time of day plus 6 minutes, as above.
                Calendar calCompare = Calendar.getInstance();
                calCompare.setTime(deliverTimeFormatter.parse(deliverTimeFormatter.format(currentTime)));
                calCompare.add(Calendar.MINUTE, 6);

                Date threshold = calCompare.getTime();

                for(String deliverTime : deliverHours){

                    // The midnight slot closes the evening: it is read as 24:00, the day's end.
                    Date slotTime = deliverTimeFormatter.parse(deliverTime.equals("00:00") ? "24:00" : deliverTime);

                    // SimpleDateFormat is lenient by default, so 24:00 becomes midnight at the end
                    // of the base day. At 23:53 the threshold is 23:59 and the 00:00 slot is kept.
                    // At 23:54 the threshold equals 24:00 and the slot is dropped.
                    if(threshold.compareTo(slotTime) < 0){
                        hours.add(deliverTime);
                    }

                }

            } catch (Exception e) {
                // As in the weekday branch, a parse failure leaves only the slots gathered before
                // it.
                e.printStackTrace();
            }
        }

        return hours;
    }

    /**
     * Builds the payment entries in display order: placeholder, cash, credit card only for the
     * "pontaise" region, then the twint entry. Positions therefore differ between regions, and the
     * listener stores the text at the chosen position rather than relying on a fixed index.
     */
    public ArrayList<String> getPaymentMethodList(){
        ArrayList<String> paymentMethods = new ArrayList<>();
        paymentMethods.add(getResources().getString(R.string.please_select));
        paymentMethods.add(getResources().getString(R.string.payment_method_cash));
        String orderStore = AppConfig.getRegion(getContext());
        if(orderStore.equals("pontaise")) {
            paymentMethods.add(getResources().getString(R.string.payment_method_credit_card));
        }
        paymentMethods.add(getResources().getString(R.string.payment_method_twint));

        return paymentMethods;
    }
    /**
     * Fills in the store fields from the "MinPriceValue" preferences: StoreTitle goes into
     * boutique, StoreName into address and PostCode into postCode. A missing key leaves its field
     * empty.
     */
    public void insertStoreValues() {

        // getContext() is available here because this runs from onCreateView while the fragment is
        // attached.
        SharedPreferences pref = getContext().getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);

        String storeName = pref.getString("StoreName", "");
        String postCodeName = pref.getString("PostCode", "");
        String storeTitle = pref.getString("StoreTitle", "");

        if(storeTitle == null)
        {
            storeTitle = "";
        }

        if(storeName == null)
        {
            storeName = "";
        }

        if(postCodeName == null)
        {
            postCodeName = "";
        }

        // Only these three fields are filled in; the contact fields and the comment are left for
        // the user.
        boutique.setText(storeTitle);
        address.setText(storeName);
        postCode.setText(postCodeName);
    }
    public TextInputEditText getName()
    {
        return name;
    }
    public EditText getComment()
    {
        return comment;
    }
    public TextInputEditText getBoutique()
    {
        return boutique;
    }
    public TextInputEditText getPostCode()
    {
        return postCode;
    }
    public TextInputEditText getEmail()
    {
        return email;
    }
    public TextInputEditText getTelefon()
    {
        return phone;
    }
    public String getOrderHour(){ return  orderHour; }
    public String getPaymentMethod(){ return paymentMethod; }
    /**
     * The count includes the placeholder, so a result of 1 means no delivery slot remains for the
     * day.
     */
    public int getOrderHourCount(){ return hourList.size();}
}
