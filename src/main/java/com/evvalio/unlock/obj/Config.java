/*
 * Holds numeric settings and a list of ConfigPeriods, each with a getter and setter. The class
 * implements Serializable, so an instance can be passed whole through Java serialization.
 */
package com.evvalio.unlock.obj;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable {
    private int wifiDownload;
    private int storage;
    private int restriction;
    /**
     * Pins the JSON key to the field's own name, so the key stays the same even if a Gson naming
     * policy would rename other fields.
     */
    @SerializedName("everyHourTimes")
    private int everyHourTimes;
    private int numOfFirstday;
    private int numOfOtherday;
    private String midPage;
    /**
     * Null unless it was set or present in the parsed data.
     */
    private List<ConfigPeriods> periods;

    public int getWifiDownload() {
        return wifiDownload;
    }

    public void setWifiDownload(int wifiDownload) {
        this.wifiDownload = wifiDownload;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getRestriction() {
        return restriction;
    }

    public void setRestriction(int restriction) {
        this.restriction = restriction;
    }

    public int getNumOfFirstday() {
        return numOfFirstday;
    }

    public void setNumOfFirstday(int numOfFirstday) {
        this.numOfFirstday = numOfFirstday;
    }

    public int getNumOfOtherday() {
        return numOfOtherday;
    }

    public void setNumOfOtherday(int numOfOtherday) {
        this.numOfOtherday = numOfOtherday;
    }

    public int getEveryHourTimes() {
        return everyHourTimes;
    }

    public void setEveryHourTimes(int everyHourTimes) {
        this.everyHourTimes = everyHourTimes;
    }

    public String getMidPage() {
        return midPage;
    }

    public void setMidPage(String midPage) {
        this.midPage = midPage;
    }

    public List<ConfigPeriods> getPeriods() {
        return periods;
    }

    public void setPeriods(List<ConfigPeriods> periods) {
        this.periods = periods;
    }
}
