// Stand-in for the Baidu analytics SDK (no registry serves it): each call writes one log line,
// tag StatService, and nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static void log(String message) {
        Log.i("StatService", message);
    }

    public static void setSessionTimeOut(int seconds) {
        log("session timeout " + seconds);
    }

    public static void setOn(Context context, int flag) {
        log("on " + flag);
    }

    public static void setLogSenderDelayed(int seconds) {
        log("log sender delayed " + seconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
        log("send strategy " + strategy + " " + interval + " " + wifiOnly);
    }

    public static void onPageStart(Context context, String page) {
        log("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("page end " + page);
    }
}
