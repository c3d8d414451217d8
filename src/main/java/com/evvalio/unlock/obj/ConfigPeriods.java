package com.evvalio.unlock.obj;

import java.io.Serializable;

/**
 * One period of a task config.
 */
public class ConfigPeriods implements Serializable {
    private String start;

    public String getStart() {
        return start;
    }
}
