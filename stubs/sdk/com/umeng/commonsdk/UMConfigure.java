// Stand-in for the Umeng common SDK (UMConfigure), which no registry serves: analytics is a service
// not rebuilt here, so init only keeps the app key and channel that MobclickAgent writes into its log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static boolean logEnabled;
    static String appKey;
    static String channel;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
        if (logEnabled) {
            Log.i("UMConfigure", "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /** Whether analytics records are written to the log (set by setLogEnabled). */
    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String getChannel() {
        return channel;
    }
}
