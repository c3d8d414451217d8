package com.evvalio.unlock.obj;

/**
 * An order of the shop.
 */
public class Order {
    private String item;
    private String name;
    private Integer price;
    private int status;
    private String mobile;
    private String qq;
    private long createDate;
    private String iconUrl;

    public String getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
