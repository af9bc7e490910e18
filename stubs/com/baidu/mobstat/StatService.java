// Stand-in for the usage statistics service (not served): keeps its settings and the app it
// traces.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static boolean debugOn;
    public static String appKey;
    public static boolean startType;
    public static Context tracedApp;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setStartType(boolean type) {
        startType = type;
    }

    /**
     * Only keeps the app context; the real autoTrace tracks pages automatically.
     */
    public static void autoTrace(Context context) {
        tracedApp = context.getApplicationContext();
    }
}
