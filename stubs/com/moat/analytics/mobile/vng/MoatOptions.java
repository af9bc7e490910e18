// Stand-in for the ad viewability measurement's options (not served).
package com.moat.analytics.mobile.vng;

public class MoatOptions {
    public boolean disableAdIdCollection;
    public boolean disableLocationServices;
    public boolean loggingEnabled;
}
