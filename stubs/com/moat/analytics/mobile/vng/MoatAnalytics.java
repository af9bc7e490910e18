// Stand-in for the ad viewability measurement (not served): started with its options and the app;
// with no ads shown it measures nothing.
package com.moat.analytics.mobile.vng;

import android.app.Application;

public class MoatAnalytics {
    private static final MoatAnalytics instance = new MoatAnalytics();

    public MoatOptions options;
    public Application application;

    public static MoatAnalytics getInstance() {
        return instance;
    }

    public void start(MoatOptions options, Application application) {
        this.options = options;
        this.application = application;
    }
}
