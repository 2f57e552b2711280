/*
 * Stand-in for the charting library com.github.mikephil.charting, which no registry here serves.
 * Written for this project from what ProgressChartDialog calls; only those members exist.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A chart part with a text colour and size that can be switched off. */
public class ComponentBase {
    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** In sp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        // Kept as given, unlike MPAndroidChart, which clamps the size to 6–24 and converts it to
        // pixels.
        this.textSize = textSize;
    }
}
