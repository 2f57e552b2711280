/*
 * Stand-in for the charting library com.github.mikephil.charting, which no registry here serves.
 * Written for this project from what ProgressChartDialog calls; only those members exist.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws each data set's entries as a line in its colour, with y labels on both sides, x labels
 * from the x axis' ValueFormatter and a legend of the labels below.
 */
public class LineChart extends View {

    private final XAxis xAxis = new XAxis();
    private final ComponentBase axisLeft = new ComponentBase();
    private final ComponentBase axisRight = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    /**
     * Nothing draws the description here, unlike MPAndroidChart, which draws its text when it is
     * enabled.
     */
    private final ComponentBase description = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private int noDataTextColor = Color.BLACK;
    private int gridBackgroundColor = Color.TRANSPARENT;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Both axes are plain ComponentBase objects here, where MPAndroidChart returns YAxis, so only
     * enabled, text colour and size can be set.
     */
    public ComponentBase getAxisLeft() {
        return axisLeft;
    }

    public ComponentBase getAxisRight() {
        return axisRight;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The y range always runs from 0 to the largest y, unlike MPAndroidChart, which also fits
        // the axis to the data's minimum.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        if (data != null)
            for (ILineDataSet set : data.getDataSets())
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    maxY = Math.max(maxY, e.getY());
                }
        paint.setStyle(Paint.Style.FILL);
        if (minX > maxX) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(sp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == 0f) maxY = 1f;

        float legendHeight = legend.isEnabled() ? sp(legend.getTextSize()) * 1.8f : 0f;
        float labelSize = sp(xAxis.getTextSize());
        float left = sp(axisLeft.getTextSize()) * 4, right = getWidth() - sp(axisRight.getTextSize()) * 4;
        float top = labelSize * 2, bottom = getHeight() - legendHeight - labelSize * 2;
        // Fills the plot area on every draw, unlike MPAndroidChart, which draws the grid
        // background only after setDrawGridBackground(true). No grid or axis lines are drawn
        // either, where MPAndroidChart draws both by default.
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);

        // y labels at 0, half and the top on both sides; x labels at each whole x value.
        paint.setTextSize(labelSize);
        for (int i = 0; i <= 2; i++) {
            String label = String.valueOf(Math.round(maxY * i / 2));
            float y = bottom - (bottom - top) * i / 2;
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            if (axisLeft.isEnabled()) canvas.drawText(label, left - 4, y, paint);
            paint.setColor(axisRight.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            if (axisRight.isEnabled()) canvas.drawText(label, right + 4, y, paint);
        }
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + labelSize * 1.4f : top - labelSize * 0.6f;
        for (int x = (int) Math.ceil(minX); xAxis.isEnabled() && x <= maxX; x++)
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x),
                    left + (right - left) * (x - minX) / (maxX - minX), labelY, paint);

        float legendX = left;
        for (ILineDataSet set : data.getDataSets()) {
            float previousX = Float.NaN, previousY = Float.NaN;
            for (Entry e : set.getEntries()) {
                float px = left + (right - left) * (e.getX() - minX) / (maxX - minX);
                float py = bottom - (bottom - top) * e.getY() / maxY;
                if (!Float.isNaN(previousX)) {
                    paint.setColor(set.getColor());
                    paint.setStrokeWidth(set.getLineWidth());
                    canvas.drawLine(previousX, previousY, px, py, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, set.getCircleRadius(), paint);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(sp(set.getValueTextSize()));
                canvas.drawText(String.valueOf(Math.round(e.getY())), px, py - set.getCircleRadius() * 2, paint);
                previousX = px;
                previousY = py;
            }
            if (legend.isEnabled()) {
                float size = sp(legend.getTextSize());
                paint.setColor(set.getColor());
                canvas.drawRect(legendX, getHeight() - size * 1.2f, legendX + size, getHeight() - size * 0.2f, paint);
                paint.setColor(legend.getTextColor());
                paint.setTextSize(size);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), legendX + size * 1.3f, getHeight() - size * 0.3f, paint);
                legendX += size * 2 + paint.measureText(set.getLabel());
                paint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }
}
