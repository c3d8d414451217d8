/*
 * A SpringLooper driven by explicit step calls instead of real time; each start resets a simulated
 * clock that steps then advance.
 */
package com.evvalio.unlock.ui.widget.views.ToggleBase;

public class SteppingLooper extends SpringLooper {

    private long mLastTime;
    private boolean mStarted;

    @Override
    public void start() {
        this.mStarted = true;
        this.mLastTime = 0L;
    }

    /**
     * Adds timestep to the simulated time, loops the system once and returns its idle state;
     * returns false when it is not started or has no system.
     */
    public boolean step(long timestep) {
        if (mSpringSystem != null && this.mStarted) {
            long mockTime = this.mLastTime + timestep;
            this.mSpringSystem.loop(mockTime);
            this.mLastTime = mockTime;
            return this.mSpringSystem.getIsIdle();
        } else {
            return false;
        }
    }

    @Override
    public void stop() {
        this.mStarted = false;
    }
}
