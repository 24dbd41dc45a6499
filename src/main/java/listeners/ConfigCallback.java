/*
 * Runs on the config request's result and sets the global ApiClient.isDev from the body's "isDev"
 * value.
 */
package listeners;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fendarex.gigatacos.fragments.HomeFragment;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Applies the store's config file: its isDev flag marks the orders sent from now on as dev orders.
 */
public final class ConfigCallback implements Callback<JsonObject> {

    public final HomeFragment homeFragment;

    public ConfigCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // An error status or an empty body leaves the flag as it was.
        if (response.isSuccessful() && response.body() != null) {
            JsonElement isDev = response.body().get("isDev");
            // A missing "isDev" key sets the flag to false rather than leaving it unchanged.
            ApiClient.isDev = isDev != null && isDev.getAsBoolean();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A failed request is only logged; isDev keeps its previous value.
        Log.e("Error", "config: " + t.getMessage());
    }
}
