/*
 * Gson-mapped result holding an Integer success and a String message from the JSON keys of the
 * same names; each field stays null when its key is absent.
 */
package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

@Keep
public class MailResult implements Serializable {
    @SerializedName("success")
    private Integer success;

    @SerializedName("message")
    private String message;

    public MailResult() {

    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
