package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.activities.OrderSuccessActivity;
import com.fendarex.gigatacos.entity.MailResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both outcomes dismiss the progress dialog and open the success screen. A failed mail request is
 * only logged, so the user sees success either way.
 */
public final class OrderMailCallback implements Callback<MailResult> {

    public final OrderActivity activity;

    public OrderMailCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MailResult> call, Response<MailResult> response) {
        activity.progressDialog.dismiss();
        Intent myIntent = new Intent(activity, OrderSuccessActivity.class);
        activity.startActivity(myIntent);
    }

    @Override
    public void onFailure(Call<MailResult> call, Throwable t) {
        activity.progressDialog.dismiss();
        Log.e("Error", t.getMessage());
        Intent myIntent = new Intent(activity, OrderSuccessActivity.class);
        activity.startActivity(myIntent);
    }
}
