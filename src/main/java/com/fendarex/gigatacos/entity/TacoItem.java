/*
 * Gson-mapped taco entry that combines a TacoAllItem's fields and its Meats, Garnitures and Sauces
 * lists with a Quantity and a CartItemUId. It is filled by Gson or built from a TacoAllItem, after
 * which the quantity and cart id are added through setters.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class TacoItem implements Serializable {
    /**
     * The field is named meats and its JSON key is Meats, but its accessors are getViandes and
     * setViandes.
     */
    @SerializedName("Meats")
    private List<Meat> meats = null;

    @SerializedName("Garnitures")
    private List<Garniture> garnitures = null;

    @SerializedName("Sauces")
    private List<Sauce> sauces = null;

    @SerializedName("ItemUId")
    private String itemUId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("Price")
    private String price;

    @SerializedName("Type")
    private String type;

    /**
     * Boxed Integer that the copying constructor does not set, so it stays null until setQuantity
     * or Gson fills it.
     */
    @SerializedName("Quantity")
    private Integer quantity;

    @SerializedName("CartItemUId")
    private String cartItemUId;

    public TacoItem() {

    }

    /**
     * Copies the list references rather than the lists, so adding to or removing from
     * getViandes(), getGarnitures() or getSauces() here also changes the source TacoAllItem;
     * quantity and cartItemUId remain null.
     */
    public TacoItem(TacoAllItem tacoAllItem) {
        this.itemUId = tacoAllItem.getItemUId();
        this.name = tacoAllItem.getName();
        this.description = tacoAllItem.getDescription();
        this.price = tacoAllItem.getPrice();
        this.meats = tacoAllItem.getMeats();
        this.garnitures = tacoAllItem.getGarnitures();
        this.sauces = tacoAllItem.getSauces();
        this.type = tacoAllItem.getType();
    }

    public String getCartItemUId() {
        return cartItemUId;
    }

    public String getDescription() {
        return description;
    }

    public List<Garniture> getGarnitures() {
        return garnitures;
    }

    public String getItemUId() {
        return itemUId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public List<Sauce> getSauces() {
        return sauces;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the meats list as stored, which may be null.
     */
    public List<Meat> getViandes() {
        return meats;
    }

    public void setCartItemUId(String cartItemUId) {
        this.cartItemUId = cartItemUId;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setSauces(List<Sauce> sauces) {
        this.sauces = sauces;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces the same meats reference that Gson writes under the Meats key.
     */
    public void setViandes(List<Meat> meats) {
        this.meats = meats;
    }
}
