/*
 * Gson-mapped menu entry with identifier, name, description, a text price and type, plus Meats,
 * Garnitures and Sauces lists. Item copies its scalar fields, while TacoItem copies all of them,
 * lists included.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class TacoAllItem implements Serializable {
    @SerializedName("ItemUId")
    private String itemUId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    /**
     * The price is text, and nothing here parses it.
     */
    @SerializedName("Price")
    private String price;

    @SerializedName("Type")
    private String type;

    /**
     * All three lists start null and stay null when the JSON omits their keys, so callers must
     * check before iterating.
     */
    @SerializedName("Meats")
    private List<Meat> meats = null;

    @SerializedName("Garnitures")
    private List<Garniture> garnitures = null;

    @SerializedName("Sauces")
    private List<Sauce> sauces = null;

    public TacoAllItem() {

    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it affect this object
     * and any TacoItem built from it.
     */
    public List<Garniture> getGarnitures() {
        return garnitures;
    }

    public String getItemUId() {
        return itemUId;
    }

    public List<Meat> getMeats() {
        return meats;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public List<Sauce> getSauces() {
        return sauces;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGarnitures(List<Garniture> garnitures) {
        this.garnitures = garnitures;
    }

    public void setItemUId(String itemUId) {
        this.itemUId = itemUId;
    }

    /**
     * Stores the given reference as is and accepts null.
     */
    public void setMeats(List<Meat> meats) {
        this.meats = meats;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSauces(List<Sauce> sauces) {
        this.sauces = sauces;
    }

    public void setType(String type) {
        this.type = type;
    }
}
