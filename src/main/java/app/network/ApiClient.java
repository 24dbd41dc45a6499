package app.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the shop's server. The system property "shop.url" (unset on a
 * device) sends every call to that server instead, path and query kept.
 */
public final class ApiClient {

    public static final String BASE_URL = "https://api.example/v4/release/";

    /**
     * Set from the store's config; OrderActivity puts it in each order, and dev orders notify no store.
     */
    public static boolean isDev = false;

    private static Retrofit retrofit;

    private static synchronized Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                String shopUrl = System.getProperty("shop.url");
                if (shopUrl == null) {
                    return chain.proceed(chain.request());
                }
                HttpUrl to = HttpUrl.get(shopUrl);
                HttpUrl url = chain.request().url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static ItemService GetAllItems() {
        return getClient().create(ItemService.class);
    }

    public static MailService SendUserMail() {
        return getClient().create(MailService.class);
    }
}
