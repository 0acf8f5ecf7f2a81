/*
 * Holds the result flag and message shared by server replies; LocationService reads the message
 * back when it logs an updateLocation reply.
 */
package com.eldevan.friendslocationTracker.model;

import java.io.Serializable;

/**
 * Fields every server response carries: whether the call succeeded, and a message to show when
 * it did not. Serializable, so a response (GroupInfoModel) can travel as an intent extra.
 */
public class BaseResponseModel implements Serializable {
    /**
     * Stays false until it is set.
     */
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
