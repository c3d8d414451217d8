package com.evvalio.unlock.obj;

/**
 * Client version range a sub-task is shown for.
 */
public class CpaAdaptVersion {
    private String max;
    private String min;

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
