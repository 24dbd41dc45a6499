package app.network;

import com.fendarex.gigatacos.entity.ItemResult;
import com.fendarex.gigatacos.entity.PostCodeResult;
import com.fendarex.gigatacos.entity.SingleTacoAllItemResult;
import com.fendarex.gigatacos.entity.StoreResult;
import com.fendarex.gigatacos.entity.TacosResult;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The shop's menu calls. Most take the whole URL of a file under /v4/release/items/, built by the
 * caller from the chosen store or the language.
 */
public interface ItemService {

    @GET
    Call<SingleTacoAllItemResult> GetSingleTacoAllItem(@Url String url, @Query("itemUId") String itemUId);

    @GET
    Call<SingleTacoAllItemResult> GetSingleTacoAllItemStore(@Url String url, @Query("itemUId") String itemUId);

    @GET("postcodes.json")
    Call<PostCodeResult> GetAllPostcodes();

    @GET("stores.json")
    Call<StoreResult> GetAllStores();

    @GET
    Call<TacosResult> GetAllTacos(@Url String url);

    @GET
    Call<TacosResult> GetAllTacosStore(@Url String url);

    @GET
    Call<ItemResult> GetAllSnacks(@Url String url);

    @GET
    Call<ItemResult> GetAllSnacksStore(@Url String url);

    @GET
    Call<ItemResult> GetAllMinerals(@Url String url);

    /**
     * The store's config file; its "isDev" flag is what ApiClient.isDev is set from.
     */
    @GET
    Call<JsonObject> GetConfig(@Url String url);
}
