package com.fendarex.gigatacos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PostcodeAdapter;
import listeners.FirstChooseHomeBackListener;
import app.network.ApiClient;
import app.network.ItemService;
import utils.RetryCallback;
import utils.RetryHelper;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.PostCodeResult;
import com.fendarex.gigatacos.entity.Postcode;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Lists postcodes loaded from the server; the search text filters them. Both search callbacks
 * return false, so the SearchView keeps its default handling.
 */
public class FirstChooseHomeActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    public Toolbar toolbar;
    public RecyclerView postcodeList;
    public PostcodeAdapter postcodeAdapter;
    public ProgressDialog progressDialog;
    public ItemService itemService;
    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_choose_home);
        toolbar = findViewById(R.id.toolbarFirstChooseHome);
        postcodeList = findViewById(R.id.rvPostCode);
        toolbar.setTitle(getResources().getString(R.string.please_select2));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new FirstChooseHomeBackListener(this));
        postcodeList.setHasFixedSize(true);
        postcodeList.setLayoutManager(new LinearLayoutManager(this));
        // Turned off so the list does not pass scroll gestures to an enclosing scrolling parent.
        postcodeList.setNestedScrollingEnabled(false);
        loadPostcodes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String s)
    {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s)
    {
        // Each change of the search text filters the loaded list by postcode name.
        if (postcodeAdapter != null)
            postcodeAdapter.getFilter().filter(s);
        return false;
    }

    public void loadPostcodes()
    {
        // A new dialog is built on every call, retries included. The previous one was already
        // dismissed in onFailure.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // Custom content is set after show(), because the dialog's own setup at show time would
        // otherwise replace it.
        progressDialog.setContentView(R.layout.progress_dialog);
        // A transparent window background leaves only the custom progress layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        itemService = ApiClient.GetAllItems();

        itemService.GetAllPostcodes().enqueue(new Callback<PostCodeResult>() {
            @Override
            public void onResponse(Call<PostCodeResult> call, Response<PostCodeResult> response) {
                // Only a successful response fills the list; any response dismisses the dialog.
                if (response.isSuccessful()) {
                    List<Postcode> postcodes = response.body().getPostcodes();
                    postcodeAdapter = new PostcodeAdapter(FirstChooseHomeActivity.this, postcodes);
                    postcodeList.setAdapter(postcodeAdapter);
                    progressDialog.dismiss();
                } else {
                    // An error status fails like the network: message and retry.
                    onFailure(call, new HttpException(response));
                }
            }

            // Called for network or conversion errors, and by onResponse for HTTP error codes.
            // Retry reruns loadPostcodes from the start, including a new dialog.
            @Override
            public void onFailure(Call<PostCodeResult> call, Throwable t) {
                // Handle failure
                Toast.makeText(FirstChooseHomeActivity.this, getResources().getString(R.string.data_connection_error), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

                RetryHelper.showRetryDialog(FirstChooseHomeActivity.this, new RetryCallback() {
                    @Override
                    public void execute() {
                        loadPostcodes();
                    }
                });
            }
        });
    }
}
