/*
 * Stand-in for the analog clock view library (com.tomerrosenfeld.customanalogclockview, not served): draws a round
 * dial with hour and minute hands at the current time.
 */
package com.tomerrosenfeld.customanalogclockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class CustomAnalogClock extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomAnalogClock(Context context) {
        super(context);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(r / 15);
        canvas.drawCircle(cx, cy, r, paint);
        Calendar now = Calendar.getInstance();
        hand(canvas, cx, cy, r * 0.5f, (now.get(Calendar.HOUR) + now.get(Calendar.MINUTE) / 60f) * 30);
        hand(canvas, cx, cy, r * 0.8f, now.get(Calendar.MINUTE) * 6);
    }

    private void hand(Canvas canvas, float cx, float cy, float length, float degrees) {
        double a = Math.toRadians(degrees - 90);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(a)), cy + (float) (length * Math.sin(a)), paint);
    }
}
