package com.fendarex.gigatacos.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

import x6.b_2;

@Keep
public class MailResult implements Serializable {
    /**
     * Boxed Integer that stays null when never set; check for null before comparing or unboxing
     * it.
     */
    @b_2("success")
    private Integer success;

    @b_2("message")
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
