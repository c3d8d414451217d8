package com.evvalio.unlock.obj;

/**
 * A banner of the boutique page.
 */
public class Tbars {
    private String pic;
    private String type;
    private String href;
    private String name;

    public String getPic() {
        return pic;
    }

    public String getType() {
        return type;
    }

    public String getHref() {
        return href;
    }

    public String getName() {
        return name;
    }
}
