/*
 * Custom view whose look comes from its public scanning, finished and step fields, which callers
 * set before it redraws. The handler raises step on the main thread and redraws, then posts itself
 * again only while scanning stays true, which drives the turning hand.
 */
package com.prisario.ringtone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan picture: a grey ring when idle, a blue ring with a hand that turns a step on each
 * message 0 while scanning, and a green disc when finished.
 */
public class MusicScanProgressView extends View {
    /**
     * With 30 degrees a step and one step every 100 ms, the hand makes a full turn every 12 steps,
     * that is every 1.2 seconds.
     */
    private static final int STEP_DEGREES = 30;
    private static final long STEP_DELAY_MS = 100;

    public boolean scanning;
    public boolean finished;
    public int step;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                step++;
                invalidate();
                // Once scanning is false the loop ends: the message being handled still adds its
                // step but posts no next one.
                if (scanning) {
                    sendEmptyMessageDelayed(0, STEP_DELAY_MS);
                }
            }
        }
    };

    public MusicScanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.8f;
        paint.setStrokeWidth(radius / 8);
        // Stroke is used while scanning or idle; only finished without scanning gives a filled
        // disc, and the colour checks scanning before finished.
        paint.setStyle(scanning || !finished ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setColor(scanning ? 0xFF2196F3 : finished ? 0xFF4CAF50 : 0xFF9E9E9E);
        canvas.drawCircle(cx, cy, radius, paint);
        if (scanning) {
            // Step 0 points the hand straight up; step 3 is 90 degrees, where sin is 1 and cos is
            // 0, so the line ends at (cx + radius, cy), pointing right.
            double angle = Math.toRadians(step * STEP_DEGREES);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), paint);
        }
    }
}
