package com.evvalio.unlock.obj;

/**
 * Delivery data of an order.
 */
public class Order_Data {
    private String mobile;
    private String qq;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }
}
