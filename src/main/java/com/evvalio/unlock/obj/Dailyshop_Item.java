package com.evvalio.unlock.obj;

/**
 * A row of the gift shop list.
 */
public class Dailyshop_Item {
    private String icon;
    private String name;
    private int price;
    private int stock;
    private int sales;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public int getSales() {
        return sales;
    }
}
