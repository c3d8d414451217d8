package com.evvalio.unlock.ui.widget.views.ToggleBase;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Loops the spring system once per display frame on the main thread.
 */
public class AndroidSpringLooper extends SpringLooper {

    private final Choreographer mChoreographer = Choreographer.getInstance();
    private boolean mStarted;

    private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (mStarted && mSpringSystem != null) {
                mSpringSystem.loop(SystemClock.uptimeMillis());
                if (mStarted) {
                    mChoreographer.postFrameCallback(this);
                }
            }
        }
    };

    @Override
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mChoreographer.postFrameCallback(mFrameCallback);
        }
    }

    @Override
    public void stop() {
        mStarted = false;
        mChoreographer.removeFrameCallback(mFrameCallback);
    }
}
