/*
 * Keeps the settings the statistics screen passes and draws only the slices, then the hole, then
 * the centre text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Stand-in for the chart library's pie chart, with only the members that the statistics screen
 * calls. It keeps what it is given and draws the slices, the hole and the centre text; touch,
 * rotation and animation are not handled.
 */
public class PieChart extends View {

    private PieData mData;
    private String mCenterText = "";
    /**
     * Kept but never drawn, while the library's chart draws its description text on the chart.
     */
    private String mDescription = "";
    /**
     * No slice values or labels are drawn here, so this has no effect; the library then shows the
     * values as percentages.
     */
    private boolean mUsePercentValues;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private float mHoleRadius = 50f;
    /**
     * Stored only: no translucent circle is drawn around the hole, as the library does.
     */
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private float mRotationAngle = 270f;
    /**
     * Never drawn, unlike the library's chart, which draws its legend.
     */
    private final Legend mLegend = new Legend();
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        setCenterTextSize(12f);
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    /** The size is in dp. */
    public void setCenterTextSize(float size) {
        mCenterTextPaint.setTextSize(size * getResources().getDisplayMetrics().density);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** A transparent hole lets the background show through the middle of the pie. */
    public void setHoleColorTransparent(boolean enable) {
        mHoleTransparent = enable;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** The angle in degrees at which the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public Legend getLegend() {
        return mLegend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float holeRadius = mDrawHole ? radius * mHoleRadius / 100f : 0f;

        // With a hole the slices are drawn as a ring, so a transparent hole leaves the middle
        // untouched.
        float ringWidth = radius - holeRadius;
        float ringRadius = holeRadius + ringWidth / 2f;
        mSlicePaint.setStyle(mDrawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        mSlicePaint.setStrokeWidth(ringWidth);
        RectF oval = mDrawHole
                ? new RectF(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius)
                : new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        PieDataSet dataSet = mData.getDataSet();
        float total = 0f;
        for (Entry entry : dataSet.getEntries()) {
            total += entry.getVal();
        }
        if (total > 0f) {
            float angle = mRotationAngle;
            float space = dataSet.getSliceSpace();
            for (int i = 0; i < dataSet.getEntries().size(); i++) {
                float sweep = dataSet.getEntries().get(i).getVal() / total * 360f;
                Paint paint = new Paint(mSlicePaint);
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(oval, angle + space / 2f, Math.max(sweep - space, 0f), !mDrawHole, paint);
                angle += sweep;
            }
        }
        if (mDrawHole && !mHoleTransparent) {
            canvas.drawCircle(cx, cy, holeRadius, mHolePaint);
        }
        if (mDrawCenterText && mCenterText != null) {
            float baseline = cy - (mCenterTextPaint.descent() + mCenterTextPaint.ascent()) / 2f;
            canvas.drawText(mCenterText, cx, baseline, mCenterTextPaint);
        }
    }
}
