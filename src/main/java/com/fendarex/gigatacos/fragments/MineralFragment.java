/*
 * Lists mineral items fetched from a region-specific JSON file, with a header image above the
 * list. onCreateView sets up the image and the RecyclerView, then calls loadMinerals, which shows
 * a progress dialog and enqueues a Retrofit call. On a successful response a new ItemAdapter
 * replaces the list contents. An error status or a failed call shows a toast and a retry dialog,
 * whose action calls loadMinerals again and so starts the whole sequence anew.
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

import app.adapters.ItemAdapter;
import com.squareup.picasso.Picasso;
import app.network.ApiClient;
import app.network.ItemService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import utils.RetryHelper;
import utils.RetryCallback;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Item;
import com.fendarex.gigatacos.entity.ItemResult;

import config.AppConfig;

import java.util.List;

public class MineralFragment extends Fragment {
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public ImageView imageView;
    public ProgressDialog progressDialog;
    public ItemService itemService;
    public static final int defaultIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_mineral, container, false);
        recyclerView = view.findViewById(R.id.rvMineral);

        // Set ImageView
        imageView = view.findViewById(R.id.imgMineral);
        // Loads the bundled drawable into the header; no callback is passed, so load errors are
        // not reported here.
        Picasso.get().load(R.drawable.mineral).into(imageView, null);

        // Set Layout
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list scrolls together with an enclosing scrolling parent
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        // Load Minerals
        loadMinerals();

        // returns the view
        return view;
    }

    /**
     * Each call makes a new progress dialog and a new request, so a retry repeats the whole load;
     * the field then points at the latest dialog, which both callbacks dismiss.
     */
    public final void loadMinerals()
    {
        // Progress
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Set Service
        itemService =  ApiClient.GetAllItems();
        // For region pontaise this gives .../items/mineral-pontaise.json; the full URL is passed
        // to the service rather than a relative path.
        String downloadURL = new StringBuilder("https://menu.example/v4/release/items/mineral-")
                .append(AppConfig.getRegion(getContext()))
                .append(".json").toString();
        Call<ItemResult> call = itemService.GetAllMinerals(downloadURL);

        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so they can touch the views directly.
        call.enqueue(new Callback<ItemResult>() {
            @Override
            public void onResponse(Call<ItemResult> call, Response<ItemResult> response) {
                // Only a successful status replaces the adapter; an error status takes the
                // failure path.
                if(response.isSuccessful()) {
                    ItemResult result = response.body();
                    List<Item> items = result.getItems();
                    adapter = new ItemAdapter(getContext(), items);
                    recyclerView.setAdapter(adapter);
                    progressDialog.dismiss();
                } else {
                    // The HttpException carries the response, so the failure handler receives the
                    // error status along with it.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ItemResult> call, Throwable t) {
                // Once the user has left the screen, nothing is left to show the error on.
                if (getContext() == null) return;
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.product_connection_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // The retry action calls loadMinerals, which opens a fresh progress dialog; the
                // one dismissed above is not reused.
                RetryHelper.showRetryDialog(getActivity(), new RetryCallback() {
                    @Override
                    public void execute() {
                        loadMinerals();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
