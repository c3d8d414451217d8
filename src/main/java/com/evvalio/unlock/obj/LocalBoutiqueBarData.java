package com.evvalio.unlock.obj;

/**
 * Holds a picture address, a link, a title, a type and an Ext flag for one bar item. Ext defaults
 * to false and is read through getExt.
 */
public class LocalBoutiqueBarData {
    private String picUrl;
    private String picHref;
    private boolean Ext;
    private String Title;
    private String Type;

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicHref() {
        return picHref;
    }

    public boolean getExt() {
        return Ext;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }


    public void setPicUrl(String value) {
        picUrl = value;
    }

    public void setPicHref(String value) {
        picHref = value;
    }

    /**
     * Stores the given flag in Ext.
     */
    public void setExt(boolean result) {
        Ext = result;
    }

    public void setTitle(String value) {
        Title = value;
    }

    public void setType(String type) {
        Type = type;
    }

}
