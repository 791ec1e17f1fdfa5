// Stand-in for the Umeng analytics SDK (MobclickAgent), which no registry serves: analytics is a
// service not rebuilt here, so each event and page session is recorded in the log (tag "MobclickAgent")
// with the channel given to UMConfigure.init, when UMConfigure.setLogEnabled(true) was called.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static long resumedAt;

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        if (UMConfigure.isLogEnabled()) {
            Log.i(TAG, "event " + eventId + " " + map + " channel=" + UMConfigure.getChannel());
        }
    }

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
        if (UMConfigure.isLogEnabled()) {
            Log.i(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (UMConfigure.isLogEnabled()) {
            Log.i(TAG, "pause " + context.getClass().getName() + " after "
                    + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
        }
    }
}
