package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend: PieChart draws none, so it only keeps whether it is on.
 */
public class Legend {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
