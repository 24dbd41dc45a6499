/*
 * The item list of a menu file, read by Gson from its "items" array; null when that key is absent.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ItemResult implements Serializable {
    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
