/*
 * One store entry of stores.json as Gson reads it, each field filled from the capitalized JSON key
 * in its annotation and left null when that key is absent. There are no setters, so only parsing
 * fills it.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Store implements Serializable {
    @SerializedName("Name")
    private String name;

    @SerializedName("Address")
    private String address;

    @SerializedName("Title")
    private String title;

    @SerializedName("TargetStore")
    private String targetStore;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetStore() {
        return targetStore;
    }
}
