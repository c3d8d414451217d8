package com.evvalio.unlock.ui.widget.views.ToggleBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Damped spring pulling its current value toward the end value; slightly under-damped, so it
 * overshoots a little before resting exactly on the end value.
 */
public class Spring {

    private static final double TENSION = 230;
    private static final double FRICTION = 22;
    private static final double REST_THRESHOLD = 0.005;
    private static final double STEP = 0.001;
    private static final double MAX_DELTA = 0.064;

    private final BaseSpringSystem mSpringSystem;
    private final List<SpringListener> mListeners = new CopyOnWriteArrayList<SpringListener>();
    private double mCurrentValue;
    private double mEndValue;
    private double mVelocity;
    private boolean mWasAtRest = true;

    Spring(BaseSpringSystem springSystem) {
        this.mSpringSystem = springSystem;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    public Spring setEndValue(double endValue) {
        if (endValue == mEndValue && isAtRest()) {
            return this;
        }
        mEndValue = endValue;
        mSpringSystem.activateSpring(this);
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) <= REST_THRESHOLD;
    }

    boolean systemShouldAdvance() {
        return !(isAtRest() && mWasAtRest);
    }

    void advance(double seconds) {
        if (!systemShouldAdvance()) {
            return;
        }
        if (mWasAtRest) {
            mWasAtRest = false;
            for (SpringListener listener : mListeners) {
                listener.onSpringActivate(this);
            }
        }
        double left = Math.min(seconds, MAX_DELTA);
        while (left > 0) {
            double h = Math.min(STEP, left);
            mVelocity += (TENSION * (mEndValue - mCurrentValue) - FRICTION * mVelocity) * h;
            mCurrentValue += mVelocity * h;
            left -= h;
        }
        if (isAtRest()) {
            mCurrentValue = mEndValue;
            mVelocity = 0;
            mWasAtRest = true;
        }
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        if (mWasAtRest) {
            for (SpringListener listener : mListeners) {
                listener.onSpringAtRest(this);
            }
        }
    }
}
