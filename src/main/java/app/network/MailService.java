package app.network;

import com.fendarex.gigatacos.entity.MailResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Saves a placed order on the shop's server, which mails it.
 */
public interface MailService {

    @FormUrlEncoded
    @POST("send-mail.php")
    Call<MailResult> saveOrder(@Field("order") String order, @Field("userKey") String userKey,
                               @Field("orderDate") String orderDate, @Field("platform") String platform);
}
