package com.evvalio.unlock.ui.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evvalio.unlock.ui.widget.views.ToggleBase.AndroidSpringLooper;
import com.evvalio.unlock.ui.widget.views.ToggleBase.BaseSpringSystem;
import com.evvalio.unlock.ui.widget.views.ToggleBase.Spring;
import com.evvalio.unlock.ui.widget.views.ToggleBase.SpringListener;

/**
 * On/off switch drawn as a rounded track with a round knob; setToggleOn and setToggleOff move the
 * knob with a spring. A click does not change it: the owner's click listener decides.
 */
public class ToggleButton extends View {

    private static final int ON_COLOR = 0xFF4EBB7F;
    private static final int OFF_COLOR = 0xFFDADBDA;
    private static final int KNOB_COLOR = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Spring spring;
    private boolean toggleOn;

    public ToggleButton(Context context) {
        super(context);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        spring = new BaseSpringSystem(new AndroidSpringLooper()).createSpring();
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                invalidate();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        spring.setEndValue(1);
    }

    public void setToggleOff() {
        toggleOn = false;
        spring.setEndValue(0);
    }

    public boolean getToggleStatus() {
        return toggleOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float value = (float) Math.max(0, Math.min(1, spring.getCurrentValue()));
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        paint.setColor(blend(OFF_COLOR, ON_COLOR, value));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(KNOB_COLOR);
        float border = h / 15;
        canvas.drawCircle(radius + (w - 2 * radius) * value, radius, radius - border, paint);
    }

    private static int blend(int from, int to, float f) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF;
            int b = (to >>> shift) & 0xFF;
            result |= ((int) (a + (b - a) * f) & 0xFF) << shift;
        }
        return result;
    }
}
