package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: it keeps the screen name it is given and sends its hits
 * nowhere.
 */
public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        // No analytics service here: the hit is dropped.
    }
}
