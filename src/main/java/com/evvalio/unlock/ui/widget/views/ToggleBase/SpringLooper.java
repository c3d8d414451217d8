package com.evvalio.unlock.ui.widget.views.ToggleBase;

/**
 * Drives a BaseSpringSystem's loop while it has moving springs: start when one starts moving,
 * stop when all are at rest.
 */
public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    public void setSpringSystem(BaseSpringSystem springSystem) {
        this.mSpringSystem = springSystem;
    }

    public abstract void start();

    public abstract void stop();
}
