/*
 * Stand-in for the charting library com.github.mikephil.charting, which no registry here serves.
 * Written for this project from what ProgressChartDialog calls; only those members exist.
 */
package com.github.mikephil.charting.formatter;

/** Turns an axis value into its label. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // Truncates, so 2.7 gives "2". MPAndroidChart's base gives "2.7".
        return String.valueOf((int) value);
    }
}
