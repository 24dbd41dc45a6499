/*
 * One sauce as Gson reads it, its name taken from the JSON key "Name".
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Sauce implements Serializable {
    @SerializedName("Name")
    private String name;

    public String getName() {
        return name;
    }
}
