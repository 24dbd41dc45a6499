/*
 * Gson wrapper whose "items" key carries a list of TacoAllItem; getItems returns null, not an
 * empty list, when the key is missing.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class TacoAllItemResult implements Serializable {
    @SerializedName("items")
    private List<TacoAllItem> items = null;

    public List<TacoAllItem> getItems() {
        return items;
    }

    public void setItems(List<TacoAllItem> items) {
        this.items = items;
    }
}
