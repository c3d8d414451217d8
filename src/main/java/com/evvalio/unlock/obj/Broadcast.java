package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * Reward rule of one broadcast of a sub-task.
 */
public class Broadcast implements Serializable {
    private String type;
    private Integer price;
    private String code;
    private String hintMsg;
    private String hintTimeout;

    public String getType() {
        return type;
    }

    public Integer getPrice() {
        return price;
    }

    public String getCode() {
        return code;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public String getHintTimeout() {
        return hintTimeout;
    }
}
