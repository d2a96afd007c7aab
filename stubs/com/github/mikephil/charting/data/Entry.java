package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's entry: one value at one x-index.
 */
public class Entry {

    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }
}
