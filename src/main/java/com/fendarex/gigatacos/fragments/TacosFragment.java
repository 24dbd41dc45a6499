/*
 * Fetches the taco menu when the view is created and lists it under a header image. loadItems
 * chooses a file from the stored order type and the region, then runs the request. A success sets
 * a new TacoAdapter on the list. Any failure shows a message and offers a retry that runs
 * loadItems again.
 */
package com.fendarex.gigatacos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TacoAdapter;
import app.network.ApiClient;
import app.network.ItemService;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.TacosResult;
import com.squareup.picasso.Picasso;

import config.AppConfig;
import helpers.CartState;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import utils.RetryCallback;
import utils.RetryHelper;

/**
 * Shows the taco list of the chosen store, from the pickup file for store orders and from the
 * delivery file otherwise.
 */
public class TacosFragment extends Fragment {

    public RecyclerView tacosList;
    public TacoAdapter adapter;
    public ImageView tacosImage;
    public ItemService itemService;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tacos, container, false);

        tacosList = view.findViewById(R.id.rvTacos);
        tacosImage = view.findViewById(R.id.imgTacos);
        // Picasso loads the bundled drawable into the header, with no completion callback.
        Picasso.get().load(R.drawable.tacos).into(tacosImage, null);

        // Content changes do not resize the list itself, and nested scrolling is turned off for
        // it.
        tacosList.setHasFixedSize(true);
        tacosList.setLayoutManager(new LinearLayoutManager(getContext()));
        tacosList.setNestedScrollingEnabled(false);

        // The request starts each time the view is created, so a recreated view fetches the menu
        // again.
        loadItems();
        return view;
    }

    /**
     * Each call shows a new progress dialog and starts a new request, retries included.
     */
    public final void loadItems() {
        // The field is overwritten on every call; on failure the old dialog is already dismissed
        // before the retry dialog shows, so the retry's dialog replaces a closed one.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        // Only the custom layout shows, on a transparent window background, once the dialog has
        // been shown.
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        itemService = ApiClient.GetAllItems();

        Call<TacosResult> results;
        // Any order type other than order_store takes the delivery file, including the value
        // stored before any choice.
        if (CartState.getOrderType(getContext()).equals(getResources().getString(R.string.order_store))) {
            // The absolute URL overrides Retrofit's base URL, and the region is the file's suffix:
            // region "x" gives tacos_store-x.json.
            results = itemService.GetAllTacosStore("https://shop.example/v4/release/items/tacos_store-" + AppConfig.getRegion(getContext()) + ".json");
        } else {
            results = itemService.GetAllTacos("https://shop.example/v4/release/items/tacos-" + AppConfig.getRegion(getContext()) + ".json");
        }
        // ApiClient posts callbacks to the main looper, so both methods below may touch views
        // directly.
        results.enqueue(new Callback<TacosResult>() {
            @Override
            public void onResponse(Call<TacosResult> call, Response<TacosResult> response) {
                if (response.isSuccessful()) {
                    // Each successful load builds a new adapter that replaces any earlier one.
                    adapter = new TacoAdapter(getContext(), response.body().getItems());
                    tacosList.setAdapter(adapter);
                    progressDialog.dismiss();
                } else {
                    // An error status fails like the network: message and retry.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<TacosResult> call, Throwable t) {
                // Once the user has left the screen, nothing is left to show the error on.
                if (getContext() == null) return;
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.product_connection_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

                // Retry repeats the whole load, with a new dialog and a new request.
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
