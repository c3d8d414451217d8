package com.evvalio.unlock.obj;

import java.util.List;

/**
 * A category of the boutique page with its themes.
 */
public class FrontCategoryInfo {
    private String name;
    private String type;
    private String description;
    private List<LockItem> frontThemeFileVoList;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public List<LockItem> getFrontThemeFileVoList() {
        return frontThemeFileVoList;
    }
}
