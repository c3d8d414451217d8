package com.evvalio.unlock.ui.widget.views.ToggleBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns springs and advances the moving ones on each loop(time in ms); the looper runs only while
 * some spring moves, and getIsIdle tells whether all are at rest.
 */
public class BaseSpringSystem {

    private final SpringLooper mSpringLooper;
    private final List<Spring> mActiveSprings = new CopyOnWriteArrayList<Spring>();
    private final List<SpringSystemListener> mListeners = new CopyOnWriteArrayList<SpringSystemListener>();
    private boolean mIdle = true;
    private long mLastTime = -1;

    public BaseSpringSystem(SpringLooper springLooper) {
        this.mSpringLooper = springLooper;
        springLooper.setSpringSystem(this);
    }

    public Spring createSpring() {
        return new Spring(this);
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    public void addListener(SpringSystemListener listener) {
        mListeners.add(listener);
    }

    void activateSpring(Spring spring) {
        if (!mActiveSprings.contains(spring)) {
            mActiveSprings.add(spring);
        }
        if (mIdle) {
            mIdle = false;
            mLastTime = -1;
            mSpringLooper.start();
        }
    }

    /** One step to the time now (ms); the first step after going active only sets the clock. */
    public void loop(long now) {
        double seconds = mLastTime < 0 ? 0 : (now - mLastTime) / 1000.0;
        mLastTime = now;
        for (SpringSystemListener listener : mListeners) {
            listener.onBeforeIntegrate(this);
        }
        for (Spring spring : mActiveSprings) {
            if (spring.systemShouldAdvance()) {
                spring.advance(seconds);
            } else {
                mActiveSprings.remove(spring);
            }
        }
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
        }
        for (SpringSystemListener listener : mListeners) {
            listener.onAfterIntegrate(this);
        }
        if (mIdle) {
            mSpringLooper.stop();
        }
    }
}
