/*
 * Gson-mapped record for one postcode entry: Address, Name, ZipCode, MinPrice, TargetStore and
 * MinPriceText, each bound to its JSON key by @SerializedName. There is only a no-argument
 * constructor, so values arrive through Gson or the setters, and any key missing from the JSON
 * leaves its field null.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class Postcode implements Serializable {

    @SerializedName("Address")
    private String address;

    @SerializedName("Name")
    private String name;

    @SerializedName("ZipCode")
    private String zipCode;

    /**
     * Kept as a string beside a separate MinPriceText; nothing here parses it or keeps the two
     * consistent.
     */
    @SerializedName("MinPrice")
    private String minPrice;

    @SerializedName("TargetStore")
    private String targetStore;

    @SerializedName("MinPriceText")
    private String minPriceText;

    public Postcode() {

    }

    public String getAddress() {
        return address;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMinPriceText() {
        return minPriceText;
    }

    public String getName() {
        return name;
    }

    public String getTargetStore() {
        return targetStore;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMinPriceText(String minPriceText) {
        this.minPriceText = minPriceText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTargetStore(String targetStore) {
        this.targetStore = targetStore;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
