package com.evvalio.unlock.obj;

/**
 * A row of a ranking.
 */
public class Ranking_Item {
    private String postionString;
    private String name;
    private int data;

    public String getPostionString() {
        return postionString;
    }

    public void setPostionString(String postionString) {
        this.postionString = postionString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
