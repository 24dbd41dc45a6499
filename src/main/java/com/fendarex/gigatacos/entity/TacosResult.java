/*
 * Gson wrapper whose "items" key carries a list of TacoItem; getItems returns null, not an empty
 * list, when the key is missing.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class TacosResult implements Serializable {
    @SerializedName("items")
    private List<TacoItem> items = null;

    public List<TacoItem> getItems() {
        return items;
    }

    public void setItems(List<TacoItem> items) {
        this.items = items;
    }
}
