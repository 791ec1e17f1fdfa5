/*
 * Registers this app with the WeChat SDK each time the receiver gets a broadcast: it builds an API
 * object with a null app id, then registers the id held in Const.PayInfo.wxID.
 */
package com.cyneren.sbregquery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        Log.d("AppRegister","AppRegister");
        api.registerApp(com.cyneren.sbregquery.util.Const.PayInfo.wxID);
    }
}
