package com.evvalio.unlock.obj;

/**
 * Red-packet ad shown on the main page.
 */
public class RedAdConfig {
    private int show;
    private String title;
    private String url;

    public int getShow() {
        return show;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
