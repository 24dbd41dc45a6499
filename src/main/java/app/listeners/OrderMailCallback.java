package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.OrderActivity;
import com.fendarex.gigatacos.activities.OrderSuccessActivity;
import com.fendarex.gigatacos.entity.MailResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Both outcomes dismiss the progress dialog. A saved mail opens the success screen; a failed or
 * refused one shows that the order failed, and the form stays.
 */
public final class OrderMailCallback implements Callback<MailResult> {

    public final OrderActivity activity;

    public OrderMailCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MailResult> call, Response<MailResult> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        activity.progressDialog.dismiss();
        Intent myIntent = new Intent(activity, OrderSuccessActivity.class);
        activity.startActivity(myIntent);
    }

    @Override
    public void onFailure(Call<MailResult> call, Throwable t) {
        activity.progressDialog.dismiss();
        Log.e("Error", t.getMessage());
        Toast.makeText(activity, activity.getResources().getString(R.string.order_failed_desc), Toast.LENGTH_SHORT).show();
    }
}
