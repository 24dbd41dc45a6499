/*
 * Fetches the store list from the server through Retrofit while a progress dialog shows, then
 * fills the RecyclerView with a StoreAdapter. An HTTP error status is routed into onFailure, so
 * both failure kinds show a toast and then a retry dialog whose retry runs loadStores again. Each
 * attempt creates its own dialog and service.
 */
package com.fendarex.gigatacos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StoreAdapter;
import listeners.StoreBackListener;
import app.network.ApiClient;
import app.network.ItemService;
import utils.RetryCallback;
import utils.RetryHelper;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Store;
import com.fendarex.gigatacos.entity.StoreResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FirstChooseStoreActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public RecyclerView storeList;
    public StoreAdapter storeAdapter;
    public ProgressDialog progressDialog;
    public ItemService itemService;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_choose_store);
        toolbar = findViewById(R.id.toolbarFirstChooseStore);
        storeList = findViewById(R.id.rvStore);
        toolbar.setTitle(getResources().getString(R.string.please_select2));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new StoreBackListener(this));
        // The list size does not depend on adapter content, and nested scrolling is off so that an
        // enclosing scroll parent handles the scrolling.
        storeList.setHasFixedSize(true);
        storeList.setLayoutManager(new LinearLayoutManager(this));
        storeList.setNestedScrollingEnabled(false);
        loadStores();
    }

    public void loadStores()
    {
        // A fresh dialog is made per attempt; the previous one was already dismissed in onFailure
        // before any retry.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // show() has already built the dialog's default layout, so setting the custom layout after
        // it keeps that layout from being replaced.
        progressDialog.setContentView(R.layout.progress_dialog);
        // The transparent background leaves only the custom layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        itemService = ApiClient.GetAllItems();

        // The call is asynchronous. On Android, Retrofit runs these callbacks on the main thread,
        // so they can touch views.
        itemService.GetAllStores().enqueue(new Callback<StoreResult>() {
            @Override
            public void onResponse(Call<StoreResult> call, Response<StoreResult> response) {
                if (response.isSuccessful()) {
                    // A successful response is assumed to have a body.
                    List<Store> stores = response.body().getStores();
                    storeAdapter = new StoreAdapter(FirstChooseStoreActivity.this, stores);
                    storeList.setAdapter(storeAdapter);
                    // On a successful response the dialog is dismissed after the adapter is set.
                    progressDialog.dismiss();
                } else {
                    // An error status fails like the network: message and retry.
                    onFailure(call, new HttpException(response));
                }
            }

            // Called for network or conversion errors, and by onResponse for HTTP error codes.
            // Retry reruns loadStores from the start.
            @Override
            public void onFailure(Call<StoreResult> call, Throwable t) {
                // Handle failure
                Toast.makeText(FirstChooseStoreActivity.this, getResources().getString(R.string.data_connection_error), Toast.LENGTH_SHORT).show();
                // Dismissing first keeps the progress dialog from staying under the retry dialog.
                progressDialog.dismiss();

                RetryHelper.showRetryDialog(FirstChooseStoreActivity.this, new RetryCallback() {
                    @Override
                    public void execute() {
                        loadStores();
                    }
                });
            }
        });
    }
}
