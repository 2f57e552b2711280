/*
 * Stand-in for the arc seek bar library (com.king.view.arcseekbar), which no registry here serves.
 * Written for this project from what its code calls: a View that draws a 270° arc with its
 * progress and a label; a touch sets the progress from the angle. The maximum is android:max.
 */
package com.king.view.arcseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    public interface OnChangeListener {
        void onProgressChanged(float progress, float maxProgress, boolean fromUser);

        void onStartTrackingTouch(boolean fromUser);

        void onStopTrackingTouch(boolean fromUser);

        void onSingleTapUp();
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private int progress;
    private String labelText = "";
    private OnChangeListener onChangeListener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max}, defStyleAttr, 0);
        max = a.getInt(0, max);
        a.recycle();
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(max, progress));
        if (onChangeListener != null)
            onChangeListener.onProgressChanged(this.progress, max, fromUser);
        invalidate();
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        arcBounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x19, 0x76, 0xD2));
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / max, false, arcPaint);
        canvas.drawText(labelText, getWidth() / 2f, getHeight() / 2f, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onChangeListener != null)
                    onChangeListener.onStartTrackingTouch(true);
                // fall through: the touched point sets the progress too
            case MotionEvent.ACTION_MOVE:
                // Angle from the arc's start, clockwise; the gap at the bottom snaps to the nearer end.
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
                double fromStart = ((angle - START_ANGLE) % 360 + 360) % 360;
                if (fromStart > SWEEP_ANGLE)
                    fromStart = fromStart > (SWEEP_ANGLE + 360) / 2 ? 0 : SWEEP_ANGLE;
                setProgress((int) Math.round(fromStart / SWEEP_ANGLE * max), true);
                return true;
            case MotionEvent.ACTION_UP:
                if (onChangeListener != null) {
                    onChangeListener.onStopTrackingTouch(true);
                    if (event.getEventTime() - event.getDownTime() < 200)
                        onChangeListener.onSingleTapUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
