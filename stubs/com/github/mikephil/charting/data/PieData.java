package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for the chart library's pie data: the x-value labels and the one data set of a pie.
 */
public class PieData {

    private final List<String> mXVals;
    private final PieDataSet mDataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        mXVals = xVals;
        mDataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }
}
