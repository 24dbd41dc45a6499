/*
 * Collects six text inputs for a new delivery address and checks each one with
 * CartState.validateField. When every check passes, it saves an Address through AddressDao and
 * opens AddressActivity. onCreateView must run first, because it creates the database helper and
 * the DAO and finds the input views that AddToAddress reads. The cart list passed on to
 * AddressActivity comes from the AddAddressActivity given to the constructor.
 */
package com.fendarex.gigatacos.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.AddAddressActivity;
import com.fendarex.gigatacos.activities.AddressActivity;
import com.fendarex.gigatacos.entity.Address;

import app.database.AddressDao;
import app.database.DatabaseHelper;
import helpers.CartState;

public class AddAddressFragment extends Fragment {

    public DatabaseHelper addressDbHelper;
    public TextInputEditText addressHeaderInput;
    public TextInputEditText firstNameInput;
    public TextInputEditText streetInput;
    public TextInputEditText plzInput;
    public TextInputEditText phoneInput;
    public TextInputEditText emailInput;
    public Button addButton;

    public AddressDao addressRepository;
    /**
     * Only the one-argument constructor sets this field; AddToAddress reads its cartList when it
     * navigates after a save.
     */
    public AddAddressActivity addressActivity;

    public AddAddressFragment() {
    }

    public AddAddressFragment(AddAddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_address, container, false);
        // A new helper is made for each new view and is bound to the current context.
        addressDbHelper = new DatabaseHelper(getContext());
        addressRepository = new AddressDao();
        addressHeaderInput = view.findViewById(R.id.txtAddressHeader);
        firstNameInput = view.findViewById(R.id.txtFirstNameAddress);
        streetInput = view.findViewById(R.id.txtStreetAddress);
        plzInput = view.findViewById(R.id.txtPlzAddress);
        phoneInput = view.findViewById(R.id.txtTelefonAddress);
        emailInput = view.findViewById(R.id.txtEmailAddress);
        addButton = view.findViewById(R.id.btnAddToAddress);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToAddress();
            }
        });
        return view;
    }

    /**
     * Saves only when every validateField call returns false; otherwise it returns without writing
     * or navigating.
     */
    public void AddToAddress() {
        // All six checks run as separate statements before the combined test, so a failing field
        // does not stop the later ones from being validated.
        boolean addressHeaderEmpty = CartState.validateField(addressHeaderInput, getContext());
        boolean vornameEmpty = CartState.validateField(firstNameInput, getContext());
        boolean streetEmpty = CartState.validateField(streetInput, getContext());
        boolean plzEmpty = CartState.validateField(plzInput, getContext());
        boolean telefonEmpty = CartState.validateField(phoneInput, getContext());
        boolean emailEmpty = CartState.validateField(emailInput, getContext());

        if (!vornameEmpty && !streetEmpty && !plzEmpty && !telefonEmpty && !addressHeaderEmpty && !emailEmpty) {
            Address address = new Address();
            address.setAdressHeader(addressHeaderInput.getText().toString());
            address.setVorName(firstNameInput.getText().toString());
            address.setPlz(plzInput.getText().toString());
            address.setStrasse(streetInput.getText().toString());
            address.setTelefon(phoneInput.getText().toString());
            address.setEmail(emailInput.getText().toString());
            // A newly added address is stored with the default flag at 0.
            address.setIsDefault(0);

            try {
                // Navigation happens only if AddAddress returns without throwing. An exception
                // from the insert or from building the intent goes to the catch, which shows a
                // Snackbar instead.
                addressRepository.AddAddress(addressDbHelper, address);
                Intent intent = new Intent(getContext(), AddressActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an AddressActivity already
                // in the task, instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The cart list is passed on unchanged under the cartList key.
                intent.putExtra("cartList", addressActivity.cartList);
                startActivity(intent);
            }catch (Exception ex) {
                Snackbar.make(addButton, getContext().getResources().getString(R.string.added_address_error), Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
