/*
 * Holds the basic fields of a menu item, ItemUId, Name, Description, Price and Type, plus Quantity
 * and CartItemUId, each bound to a JSON key through @SerializedName for Gson. It is filled by
 * Gson, by either direct constructor, or by copying the scalar fields of a TacoAllItem, which
 * leaves that item's meat, garniture and sauce lists out.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class Item implements Serializable {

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
     * Boxed Integer, so it is null when the JSON lacks Quantity and after any constructor here;
     * unboxing it in that state throws a NullPointerException.
     */
    @SerializedName("Quantity")
    private Integer quantity;

    /**
     * No constructor sets this; only Gson or setCartItemUId fills it.
     */
    @SerializedName("CartItemUId")
    private String cartItemUId;

    public Item() {
    }

    public Item(String itemUId, String name, String description, String price, String type) {
        this.itemUId = itemUId;
        this.name = name;
        this.description = description;
        this.price = price;
        this.type = type;
    }

    /**
     * Leaves type null, unlike the five-argument form.
     */
    public Item(String itemUId, String name, String description, String price) {
        this.itemUId = itemUId;
        this.name = name;
        this.description = description;
        this.price = price;
    }

    /**
     * Copies five scalar fields only; a null argument throws a NullPointerException at the first
     * getter call.
     */
    public Item(TacoAllItem tacoAllItem) {
        this.itemUId = tacoAllItem.getItemUId();
        this.name = tacoAllItem.getName();
        this.description = tacoAllItem.getDescription();
        this.price = tacoAllItem.getPrice();
        this.type = tacoAllItem.getType();
    }

    public String getCartItemUId() {
        return cartItemUId;
    }

    public String getDescription() {
        return description;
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

    public String getType() {
        return type;
    }

    public void setCartItemUId(String cartItemUId) {
        this.cartItemUId = cartItemUId;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setType(String type) {
        this.type = type;
    }
}
