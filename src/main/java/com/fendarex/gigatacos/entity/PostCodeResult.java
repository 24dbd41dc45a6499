/*
 * The postcode list that GetAllPostcodes reads from postcodes.json, filled by Gson from the
 * "postcodes" array; null when that key is absent.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class PostCodeResult implements Serializable {
    @SerializedName("postcodes")
    private List<Postcode> postcodes;

    public List<Postcode> getPostcodes() {
        return postcodes;
    }
}
