/*
 * The store list that GetAllStores reads from stores.json, filled by Gson from the "stores" array;
 * null when that key is absent.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class StoreResult implements Serializable {
    @SerializedName("stores")
    private List<Store> stores;

    public List<Store> getStores() {
        return stores;
    }
}
