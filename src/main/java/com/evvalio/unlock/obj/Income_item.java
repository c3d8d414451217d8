package com.evvalio.unlock.obj;

/**
 * A row of the income statement.
 */
public class Income_item {
    private String name;
    private int inCome;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getInCome() {
        return inCome;
    }

    public void setInCome(int inCome) {
        this.inCome = inCome;
    }
}
