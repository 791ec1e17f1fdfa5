/*
 * Reads resource arrays and app metadata, and builds channel and customer-service strings from the
 * analytics channel, the app version and the login state held by UserInfoUtils. The UMENG_CHANNEL
 * key is answered by the analytics SDK. Every other key comes from the manifest's application
 * meta-data, and the result is null when anything along the way is missing. When no logged-in
 * mobile is available, the helpers fall back to "none" or leave that part off.
 */
package com.cyneren.sbregquery.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.shangbiao2.a86sblibrary.base.BaseAppApplication;
import com.umeng.analytics.AnalyticsConfig;

public class ResUtils {

    /**
     * 获取TypedArray中嵌套数组的id
     *
     * @param context          上下文
     * @param index            用于在TypedArray中读取对应位置的数据
     * @param typedArrayResRef 嵌套TypedArray的id
     * @return 对应位置的整型数组
     */
    public static int[] getResIdArray(Context context, int index, int typedArrayResRef) {
        TypedArray typedArray = context.getResources().obtainTypedArray(typedArrayResRef);
        // The default 1 is returned when the entry at index is not a resource reference; the
        // TypedArray is recycled only after the nested int array has been read.
        int resId = typedArray.getResourceId(index, 1);
        int[] resIds = context.getResources().getIntArray(resId);
        typedArray.recycle();
        return resIds;
    }

    public static String getUmengUserMobile(Context mContext) {
        // Returns "none" both when the user is logged out and when the stored user has no mobile.
        if (UserInfoUtils.isLogin(mContext)) {
            if (!TextUtils.isEmpty(UserInfoUtils.getUserInfo(mContext).getMobile())) {
                return UserInfoUtils.getUserInfo(mContext).getMobile();
            } else {
                return "none";
            }

        } else {
            return "none";

        }
    }


    public static String getChannalType(Context mContext) {
        // A null channel is concatenated as the text "null", giving "Android_null".
        return "Android" + "_" + getAppMetaData(mContext, "UMENG_CHANNEL");
    }

    public static String getloginChannal(Context mContext) {
        if (getAppMetaData(mContext, "UMENG_CHANNEL") == null) {
            return "none";
        } else {
            return getAppMetaData(mContext, "UMENG_CHANNEL");
        }
    }

    public static String getshangwuurl(Context mContext, String name) {
        // The string from getshangwustr is appended as it is, without URL encoding.
        return "https://tb.53kf.com/code/app/KF53_APP_ID_PLACEHOLDER/1?u_cust_id=999&u_cust_name=" + getshangwustr(mContext, name);
    }

    public static String getshangwustr(Context mContext, String name) {
//Android_TMReg_渠道_版本号_名称_登录用户手机
        StringBuffer buffer = new StringBuffer();
        buffer.append("Android");
        buffer.append("_TMReg");
        buffer.append("_" + getAppMetaData(mContext, "UMENG_CHANNEL"));
        buffer.append("_" + BaseAppApplication.Companion.getMVersionName());
        buffer.append("_" + name);
        // The mobile part is added only when the user is logged in with a non-empty mobile;
        // otherwise the string ends with the name.
        if (UserInfoUtils.isLogin(mContext)) {
            if (!TextUtils.isEmpty(UserInfoUtils.getUserInfo(mContext).getMobile())) {
                buffer.append("_" + UserInfoUtils.getUserInfo(mContext).getMobile());
            }
        }
        return buffer.toString();
    }

    public static String getAppMetaData(Context ctx, String key) {
        if (null == ctx || null == key) {
            return null;
        }
        // This key returns the analytics SDK's channel directly and never reads manifest
        // meta-data.
        if (key.equals("UMENG_CHANNEL")) {
            return AnalyticsConfig.getChannel(ctx);
        }
        Object object = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (null != packageManager) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo) {
                    if (null != applicationInfo.metaData) {
                        // getString yields null for a missing key, so a missing entry, missing
                        // metadata or an unknown package all end as null.
                        object = applicationInfo.metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null != object ? object.toString() : null;
    }
}
