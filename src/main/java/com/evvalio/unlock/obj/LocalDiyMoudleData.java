package com.evvalio.unlock.obj;

/**
 * Holds an item's id, title, size text, file path, icon path and an int type code. The type
 * defaults to 0 until setType is called.
 */
public class LocalDiyMoudleData {
    private String Id;
    private String Title;
    /**
     * The size is stored as text, as given, rather than as a number.
     */
    private String UxSize;
    private String UxPath;
    private String IconPath;
    private int type;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getUxSize() {
        return UxSize;
    }

    public String getUxPath() {
        return UxPath;
    }

    public String getIconPath() {
        return IconPath;
    }


    public void setId(String value) {
        Id = value;
    }

    public void setTitle(String value) {
        Title = value;
    }

    public void setUxSize(String value) {
        UxSize = value;
    }

    public void setUxPath(String value) {
        UxPath = value;
    }

    public void setIconPath(String value) {
        IconPath = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
