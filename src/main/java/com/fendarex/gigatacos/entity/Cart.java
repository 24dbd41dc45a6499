/*
 * Stores one cart line as a serializable, mutable record: the identifiers ItemUId and CartItemUId,
 * name, description, a text price, an int quantity, five Viande slots, five Sauce slots, a single
 * Garnitures string and a Type. An instance is either built empty and filled through setters, or
 * filled all at once by the nineteen-argument constructor, and each getter returns its field as
 * stored. Every field is a String or an int, so Java serialization of an instance needs no other
 * serializable types.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Cart implements Serializable {
    private int Id;
    /**
     * ItemUId and CartItemUId are separate fields and nothing here links them, so two lines with
     * the same ItemUId can still differ by CartItemUId.
     */
    private String ItemUId;
    private String CartItemUId;
    private String Name;
    private String Description;
    /**
     * Held as text; no method here parses or checks it, so any arithmetic on the price has to
     * convert it first.
     */
    private String Price;
    /**
     * A primitive int, so a line built with the no-argument constructor reads quantity 0 rather
     * than null.
     */
    private int Quantity;
    /**
     * The five Viande slots are independent fields, not a list; a slot that is never set stays
     * null.
     */
    private String Viande1;
    private String Viande2;
    private String Viande3;
    private String Viande4;
    private String Viande5;
    /**
     * Sauce1 to Sauce5 follow the same fixed five-slot layout as the Viande fields.
     */
    private String Sauce1;
    private String Sauce2;
    private String Sauce3;
    private String Sauce4;
    private String Sauce5;
    /**
     * Unlike the meat and sauce slots, all garnitures share this one string, with no fixed slot
     * count.
     */
    private String Garnitures;
    private String Type;

    public Cart() {

    }

    /**
     * Arguments follow the field order exactly, with type last; the Favourite constructor takes
     * type right after quantity, so code copying between the two must match arguments by name, not
     * by position.
     */
    public Cart(int id, String itemUId, String cartItemUId, String name, String description, String price, int quantity, String viande1, String viande2, String viande3, String viande4, String viande5, String sauce1, String sauce2, String sauce3, String sauce4, String sauce5, String garnitures, String type) {
        Id = id;
        ItemUId = itemUId;
        CartItemUId = cartItemUId;
        Name = name;
        Description = description;
        Price = price;
        Quantity = quantity;
        Viande1 = viande1;
        Viande2 = viande2;
        Viande3 = viande3;
        Viande4 = viande4;
        Viande5 = viande5;
        Sauce1 = sauce1;
        Sauce2 = sauce2;
        Sauce3 = sauce3;
        Sauce4 = sauce4;
        Sauce5 = sauce5;
        Garnitures = garnitures;
        Type = type;
    }

    public String getCartItemUId() {
        return CartItemUId;
    }

    public String getDescription() {
        return Description;
    }

    public String getGarnitures() {
        return Garnitures;
    }

    public int getId() {
        return Id;
    }

    public String getItemUId() {
        return ItemUId;
    }

    public String getName() {
        return Name;
    }

    public String getPrice() {
        return Price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public String getSauce1() {
        return Sauce1;
    }

    public String getSauce2() {
        return Sauce2;
    }

    public String getSauce3() {
        return Sauce3;
    }

    public String getSauce4() {
        return Sauce4;
    }

    public String getSauce5() {
        return Sauce5;
    }

    public String getType() {
        return Type;
    }

    public String getViande1() {
        return Viande1;
    }

    public String getViande2() {
        return Viande2;
    }

    public String getViande3() {
        return Viande3;
    }

    public String getViande4() {
        return Viande4;
    }

    public String getViande5() {
        return Viande5;
    }

    public void setCartItemUId(String cartItemUId) {
        CartItemUId = cartItemUId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setGarnitures(String garnitures) {
        Garnitures = garnitures;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setItemUId(String itemUId) {
        ItemUId = itemUId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public void setSauce1(String sauce1) {
        Sauce1 = sauce1;
    }

    public void setSauce2(String sauce2) {
        Sauce2 = sauce2;
    }

    public void setSauce3(String sauce3) {
        Sauce3 = sauce3;
    }

    public void setSauce4(String sauce4) {
        Sauce4 = sauce4;
    }

    public void setSauce5(String sauce5) {
        Sauce5 = sauce5;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setViande1(String viande1) {
        Viande1 = viande1;
    }

    public void setViande2(String viande2) {
        Viande2 = viande2;
    }

    public void setViande3(String viande3) {
        Viande3 = viande3;
    }

    public void setViande4(String viande4) {
        Viande4 = viande4;
    }

    public void setViande5(String viande5) {
        Viande5 = viande5;
    }
}
