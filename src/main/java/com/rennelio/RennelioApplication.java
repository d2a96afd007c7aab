package com.rennelio;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics tracker that every screen reports its name to.
 */
public class RennelioApplication extends Application {

    private Tracker mTracker;

    /**
     * Synchronized so that threads asking at once share one tracker. It is made on the first call
     * only.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
