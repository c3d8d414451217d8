package com.evvalio.unlock.obj;

/**
 * A named label with background and style type codes and a selection flag. The flag starts false,
 * and no constructor sets it.
 */
public class LableItem {
    private String name;
    private int backgroundType;
    private int styleType;
    private boolean selected;

    public LableItem() {
    }

    /**
     * Leaves selected false; setSelected changes it later.
     */
    public LableItem(String name, int backgroundType, int styleType) {
        this.name = name;
        this.backgroundType = backgroundType;
        this.styleType = styleType;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
