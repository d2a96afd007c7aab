package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import java.util.List;

/**
 * Stand-in for the chart library's pie data set: the slice values, their colours and the gap
 * between slices in degrees.
 */
public class PieDataSet {

    private final List<Entry> mEntries;
    private final String mLabel;
    private int[] mColors = { Color.GRAY };
    private float mSliceSpace = 0f;
    private boolean mDrawValues = true;

    public PieDataSet(List<Entry> yVals, String label) {
        mEntries = yVals;
        mLabel = label;
    }

    public void setSliceSpace(float degrees) {
        mSliceSpace = degrees;
    }

    /**
     * Takes colour resource ids and resolves them with the given context.
     */
    public void setColors(int[] colors, Context c) {
        mColors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            mColors[i] = c.getResources().getColor(colors[i]);
        }
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    /** The colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }
}
