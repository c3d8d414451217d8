package com.evvalio.unlock.ui.widget.views.waveView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ball filled with moving water up to progress percent (0 to 100).
 */
public class WaveView extends View {

    private static final int WATER_COLOR = 0xFF4A90D9;
    private static final int BALL_COLOR = 0x334A90D9;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final Path wave = new Path();
    private int progress;
    private float phase;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        clip.reset();
        clip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        paint.setColor(BALL_COLOR);
        canvas.drawCircle(w / 2f, h / 2f, radius, paint);
        if (progress > 0) {
            float level = h * (1 - progress / 100f);
            float amplitude = progress < 100 ? h * 0.03f : 0;
            wave.reset();
            wave.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
            }
            wave.lineTo(w, h);
            wave.close();
            paint.setColor(WATER_COLOR);
            canvas.drawPath(wave, paint);
        }
        canvas.restore();
        if (progress > 0 && progress < 100) {
            phase += 0.15f;
            postInvalidateDelayed(30);
        }
    }
}
