package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import x6.b_2;

@Keep
public class SingleTacoAllItemResult implements Serializable {
    /**
     * Null until set; check it before calling methods on the item.
     */
    @b_2("item")
    private TacoAllItem item = null;

    public TacoAllItem getItem() {
        return item;
    }

    public void setItem(TacoAllItem item) {
        this.item = item;
    }
}
