/*
 * Shows a header image and a list of snack items fetched from a JSON file named after the region.
 * onCreateView sets up the list and starts loadItems. loadItems picks the store or the regular
 * snack file by the saved order type, shows a progress dialog and queues the request. A successful
 * response fills the list through a new SnackAdapter. An error status is turned into an
 * HttpException and handled like a network failure: it shows a message and a retry dialog that
 * calls loadItems again.
 */
package com.fendarex.gigatacos.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SnackAdapter;
import utils.RetryCallback;
import utils.RetryHelper;
import app.network.ApiClient;
import app.network.ItemService;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Item;
import com.fendarex.gigatacos.entity.ItemResult;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import config.AppConfig;

public class SnacksFragment extends Fragment {

    public RecyclerView snacksList;
    public SnackAdapter adapter;
    public ImageView snacksImage;
    public ItemService itemService;
    public ProgressDialog progressDialog;

    public final static int DEFAULT_VALUE = 0;
    public SnacksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Layout
        View view = inflater.inflate(R.layout.fragment_snacks, container, false);

        snacksList = view.findViewById(R.id.rvSnacks);
        snacksImage = view.findViewById(R.id.imgSnacks);

        // Picasso loads the bundled snacks drawable into the header; with a null callback,
        // completion and errors are not reported.
        Picasso.get().load(R.drawable.snacks).into(snacksImage, null);

        // A fixed size lets the RecyclerView skip measuring itself again when the adapter's
        // contents change. Turning nested scrolling off keeps the list from taking part in nested
        // scrolling with an enclosing scrolling view.
        snacksList.setHasFixedSize(true);
        snacksList.setLayoutManager(new LinearLayoutManager(getContext()));
        snacksList.setNestedScrollingEnabled(false);

        //Items
        loadItems();
        return view;
    }

    /**
     * Each call, including each retry, creates a new progress dialog and service. The dialog is
     * dismissed on success or in onFailure.
     */
    public final void loadItems(){

        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        // The layout is set after show(), once the dialog has built its default content, so
        // progress_dialog replaces that content. The transparent window background leaves only
        // this layout visible.
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        itemService = ApiClient.GetAllItems();

        Call<ItemResult> results = null;

        String url  = "";

        // The saved order type selects the file. If it equals the order_store string, the store
        // snack file is used; any other value, including the empty default, selects the regular
        // file.
        if(getOrderType().equals(getContext().getResources().getString(R.string.order_store)))
        {
            //URL
            url  = "https://shop.example/v4/release/items/snacks_store-" + AppConfig.getRegion(getContext()) + ".json";

            //Load Items
            results = itemService.GetAllSnacksStore(url);
            // On Android, Retrofit delivers these callbacks on the main thread, so the views can
            // be updated directly inside them.
            results.enqueue(new Callback<ItemResult>() {
                @Override
                public void onResponse(Call<ItemResult> call, Response<ItemResult> response) {

                    // Only a successful response builds the adapter; an error status takes the
                    // failure path.
                    if(response.isSuccessful()) {

                        // The body's item list becomes the adapter's data, and the new adapter
                        // replaces any earlier one.
                        List<Item> items = response.body().getItems();
                        adapter = new SnackAdapter(getContext(), items);
                        snacksList.setAdapter(adapter);
                        progressDialog.dismiss();
                    } else {
                        // Routing the error status through onFailure gives it the same message,
                        // dismissal and retry as a network failure.
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<ItemResult> call, Throwable t) {
                    // Once the user has left the screen, nothing is left to show the error on.
                    if (getContext() == null) return;
                    //Error Message
                    Toast.makeText(getContext(),getContext().getResources().getString(R.string.product_connection_error), Toast.LENGTH_SHORT).show();
                    // The progress dialog is dismissed before the retry dialog opens. A retry runs
                    // loadItems again, which opens a new progress dialog.
                    progressDialog.dismiss();

                    //Reload Page
                    RetryHelper.showRetryDialog(getActivity(), new RetryCallback() {
                        @Override
                        public void execute() {
                            loadItems();
                        }
                    });
                }
            });
        }
        else
        {
            //URL
            url  = "https://shop.example/v4/release/items/snacks-" + AppConfig.getRegion(getContext()) + ".json";

            //Load Items
            results = itemService.GetAllSnacks(url);
            // Handled the same way as the store branch, but using GetAllSnacks and the regular
            // snack file.
            results.enqueue(new Callback<ItemResult>() {
                @Override
                public void onResponse(Call<ItemResult> call, Response<ItemResult> response) {

                    if(response.isSuccessful()) {

                        List<Item> items = response.body().getItems();
                        adapter = new SnackAdapter(getContext(), items);
                        snacksList.setAdapter(adapter);
                        progressDialog.dismiss();
                    } else {
                        // An error status fails like the network: message and retry.
                        onFailure(call, new HttpException(response));
                    }
                }

                @Override
                public void onFailure(Call<ItemResult> call, Throwable t) {
                    // Once the user has left the screen, nothing is left to show the error on.
                    if (getContext() == null) return;
                    //Error Message
                    Toast.makeText(getContext(),getContext().getResources().getString(R.string.product_connection_error), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                    //Reload Page
                    RetryHelper.showRetryDialog(getActivity(), new RetryCallback() {
                        @Override
                        public void execute() {
                            loadItems();
                        }
                    });
                }
            });
        }




    }
    /**
     * Reads the saved order type from "OrderTypeValue"; an unset value gives the empty string,
     * which selects the regular snack file.
     */
    public String getOrderType() {
        SharedPreferences pref = getContext().getSharedPreferences("OrderTypeValue", Context.MODE_PRIVATE);
        return pref.getString("OrderType", "");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
