/*
 * Receives WeChat payment results and relays each one inside the app as a local broadcast. The
 * result intent can arrive at creation or again through onNewIntent, and both paths follow the
 * same steps. First the "payType#orderId" extra is parsed into fields, then the SDK handles the
 * intent and calls back onResp. For a pay response, onResp closes the blank screen and broadcasts
 * with payType as the action and orderId and the error code as extras.
 */
package com.cyneren.sbregquery.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyneren.sbregquery.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXPayEntryActivity";
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private IWXAPI api;
    public static final String DETAILORDER = "detailOrder";
    public static final String WALLET = "wallet";
    public static final String INDENTORDER = "indentOrder";
    public static final String PREPERORDER = "preperOrder";
    public static final String PREPERCONFIRMORDER = "preperConfirmOrder";


    /**
     * These strings match the broadcast "type" extra, which is the decimal text of errCode.
     */
    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAILED = "-1";
    public static final String CODE_CANCEL = "-2";


    String payType;
    String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_null); // 空白页面
        api = WXAPIFactory.createWXAPI(this, com.cyneren.sbregquery.util.Const.PayInfo.wxID);
        // Parsed before handleIntent, so payType and orderId are already set if onResp runs during
        // that call.
        getExtData(getIntent());
        api.handleIntent(getIntent(), this);
    }

    // extdata is "payType#orderId"
    private void getExtData(Intent intent) {
        String extData = intent.getStringExtra("_wxapi_payresp_extdata");
        if (!TextUtils.isEmpty(extData)) {
            // For example, "wallet#123" gives payType "wallet" and orderId "123". Plain "wallet"
            // sets only payType, and orderId keeps any earlier value.
            String[] splits = extData.split("#");
            payType = splits[0];
            if (splits.length > 1) {
                orderId = splits[1];
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return this one and not the first.
        setIntent(intent);
        getExtData(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("wxpay", "onReq,errCode=");

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("wxpay", "onResp,onResp");
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d("wxpay", "onPayFinish,errCode=" + resp.errCode + "----payType" + payType + "----orderId" + orderId);
            // finish only schedules closing, so the broadcast below still runs.
            finish();//关闭空白页面

            Intent intent = new Intent(payType);
            intent.putExtra("orderid",orderId);
            // For example, errCode -2 becomes "-2", which equals CODE_CANCEL.
            intent.putExtra("type",resp.errCode+"");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }


    }
}
