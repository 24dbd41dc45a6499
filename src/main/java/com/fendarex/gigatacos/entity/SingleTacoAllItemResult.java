/*
 * Gson wrapper for a JSON object whose "item" key holds one TacoAllItem; getItem returns null when
 * that key is absent.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class SingleTacoAllItemResult implements Serializable {
    @SerializedName("item")
    private TacoAllItem item = null;

    public TacoAllItem getItem() {
        return item;
    }

    public void setItem(TacoAllItem item) {
        this.item = item;
    }
}
