/*
 * Carries one order as public fields with matching accessors, in a form the Firebase Realtime
 * Database can map: taco, snack and order content as JSON strings, user mail content, store name,
 * order type and date, and flags. Each new instance gets a random UUID string as orderUId and
 * ServerValue.TIMESTAMP, which the database replaces with its server time on write. The defaults
 * isConfirm false, isDev false and platform "android" hold unless reassigned.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.util.Map;
import java.util.UUID;

import com.google.firebase.database.ServerValue;

@Keep
public class OrderDto {
    /**
     * A fresh random UUID is generated for each instance; setOrderUId or direct assignment
     * replaces it.
     */
    public String orderUId = UUID.randomUUID().toString();
    public String tacoJson;
    public String snackJson;
    public String orderJson;
    public String userMailContent;
    public String storeName;
    public String orderType;
    public String orderDate;
    /**
     * Boxed and without a default, so it stays null after the no-argument constructor; getNew and
     * setNew read and write this field.
     */
    public Boolean isNew;
    /**
     * isConfirm and isDev default to false, but the ten-argument constructor overwrites both, so
     * passing null there leaves them null.
     */
    public Boolean isConfirm = false;
    /**
     * Assigned from ServerValue.TIMESTAMP for each instance; there is no setter, only the public
     * field.
     */
    public Map timeStamp = ServerValue.TIMESTAMP;
    public Boolean isDev = false;
    public String platform = "android";

    /**
     * Keeps every field default; Firebase's class mapping needs a public no-argument constructor
     * to build instances when reading.
     */
    public OrderDto() {

    }

    /**
     * orderUId, timeStamp and platform are not parameters, so they keep their initializer values.
     */
    public OrderDto(String tacoJson, String snackJson, String orderJson, String userMailContent, String storeName, String orderType, String orderDate, Boolean isNew, Boolean isConfirm, Boolean isDev) {
        this.tacoJson = tacoJson;
        this.snackJson = snackJson;
        this.orderJson = orderJson;
        this.userMailContent = userMailContent;
        this.storeName = storeName;
        this.orderType = orderType;
        this.orderDate = orderDate;
        this.isNew = isNew;
        this.isConfirm = isConfirm;
        this.isDev = isDev;
    }

    public Boolean getNew() {
        return isNew;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderJson() {
        return orderJson;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderUId() {
        return orderUId;
    }

    public String getSnackJson() {
        return snackJson;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTacoJson() {
        return tacoJson;
    }

    public Map getTimeStamp() {
        return timeStamp;
    }

    public String getUserMailContent() {
        return userMailContent;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderJson(String orderJson) {
        this.orderJson = orderJson;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderUId(String orderUId) {
        this.orderUId = orderUId;
    }

    public void setSnackJson(String snackJson) {
        this.snackJson = snackJson;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTacoJson(String tacoJson) {
        this.tacoJson = tacoJson;
    }

    public void setUserMailContent(String userMailContent) {
        this.userMailContent = userMailContent;
    }
}
