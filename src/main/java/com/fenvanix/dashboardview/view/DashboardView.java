/*
 * Draws a gauge entirely in onDraw from four fields; each setter stores its value and calls
 * invalidate so the view redraws. One Paint is reconfigured step by step, so each drawing step
 * relies on the style, width and color set just before it.
 */
package com.fenvanix.dashboardview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial: a 270 degree scale from 0 to 100, an arc and a pointer at the percent value, the start
 * number with its unit, and a text below.
 */
public class DashboardView extends View {

    private String text = "";
    private String unit = "";
    private int percent;
    private float startNum;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStartNum(float startNum) {
        this.startNum = startNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The dial fills 80% of the smaller half-size: a 400 by 300 view gives a centre of 200,150
        // and a radius of 120.
        float radius = Math.min(cx, cy) * 0.8f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        paint.setColor(Color.LTGRAY);
        // Angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 ends at 45 and
        // leaves the gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, paint);
        // Above 80 is red, above 60 orange, and anything else green, so 80 itself still shows
        // orange.
        paint.setColor(percent > 80 ? Color.RED : percent > 60 ? Color.rgb(255, 160, 0) : Color.rgb(76, 175, 80));
        canvas.drawArc(oval, 135, 270 * percent / 100f, false, paint);

        paint.setStrokeWidth(radius / 40);
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i <= 10; i++) {
            // Eleven ticks 27 degrees apart divide the 270 degree sweep into ten steps.
            double tick = Math.toRadians(135 + 27 * i);
            canvas.drawLine(cx + (float) Math.cos(tick) * radius * 0.8f, cy + (float) Math.sin(tick) * radius * 0.8f,
                    cx + (float) Math.cos(tick) * radius * 0.9f, cy + (float) Math.sin(tick) * radius * 0.9f, paint);
        }
        // A percent of 50 gives 270 degrees, which points straight up because y grows downward.
        double angle = Math.toRadians(135 + 270 * percent / 100f);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.7f,
                cy + (float) Math.sin(angle) * radius * 0.7f, paint);

        // FILL has to be set before the text is drawn; otherwise the glyphs would be outlined with
        // the thin stroke used for the ticks.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 4);
        canvas.drawText(String.format("%.1f", startNum) + unit, cx, cy + radius * 0.55f, paint);
        paint.setTextSize(radius / 7);
        canvas.drawText(text, cx, cy + radius * 0.85f, paint);
    }
}
