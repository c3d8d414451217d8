package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of a register call, mapped from JSON by Gson and Serializable with a fixed version id.
 */
public class HandyRegisterReturn implements Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 12010L;

    public HandyRegisterReturn() {

    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(int restriction) {
        this.restriction = restriction;
    }

    /**
     * Reads the JSON key handy_register_return into this field.
     */
    @SerializedName("handy_register_return")
    private int result;
    private User user;

    private int restriction;

    private int mode;

    /**
     * Leaves restriction at 0, so it must be set separately.
     */
    public HandyRegisterReturn(int result, User user, int mode) {
        this.result = result;
        this.user = user;
        this.mode = mode;
    }

    public int getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUser(User user) {
        this.user = user;
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


}
