/*
 * Keeps login state and the user profile in the "UserInfo" preferences file, and a generated
 * device ID in the separate "device" file, all through SPUtils. saveUserInfo writes the fields
 * that isLogin checks. logout clears the whole "UserInfo" file, so the login ends while the device
 * ID survives. The profile object is stored as Gson JSON and read back through getUserInfo.
 */
package com.cyneren.sbregquery.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyneren.sbregquery.entity.UserInfo;

import java.util.UUID;

/**
 * @Note 用户信息获取与识别的工具类
 */
public class UserInfoUtils {

    private static final String KEY_TOKEN = "token";        //token
    private static final String USER_INFO = "UserInfo";
    private static final String KEY_USERNAME = "username";  //用户名
    private static final String KEY_LOGIN_NAME = "login_name"; //登录名
    private static final String KEY_SHOWNAME = "showname";    //昵称
    private static final String KEY_AVATAR = "avatar";        //头像
    private static final String KEY_USER_INFO = "user_info";  //用户基本信息
    private static final String KEY_DEVICE_ID = "device_id";  //设备ID  UUID.randomUUID()生成
    private static final String KEY_UMENG_DEVICE_ID = "umeng_device_id";  //友盟设备ID
    private static final String DEVICE = "device";            //设备


    /**
     * 判断用户是否登录
     * @param context 上下文
     * @return true 已登录；false 未登录/登出
     */
    public static boolean isLogin(Context context) {
        String username = (String) SPUtils.get(context, USER_INFO, KEY_USERNAME, "");
        String token = (String) SPUtils.get(context, USER_INFO, KEY_TOKEN, "");
        String loginName = (String) SPUtils.get(context, USER_INFO, KEY_LOGIN_NAME, "");
        // The user counts as logged in only when username, token and login name are all non-empty;
        // if any one is missing, the user counts as logged out.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(token) || TextUtils.isEmpty(loginName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化保存用户信息
     * @param context 上下文
     * @param info 信息本体
     */
    public static void saveUserInfo(Context context, UserInfo info) {
        SPUtils.put(context, USER_INFO, KEY_USERNAME, info.getUsername());
        SPUtils.put(context, USER_INFO, KEY_SHOWNAME, info.getShowname());
        // The login-name slot holds the mobile number, which isLogin then requires to be
        // non-empty.
        SPUtils.put(context, USER_INFO, KEY_LOGIN_NAME, info.getMobile());
        SPUtils.put(context, USER_INFO, KEY_TOKEN, info.getToken());
        SPUtils.put(context, USER_INFO, KEY_AVATAR, info.getImg());
        // The whole object is written as JSON through the Gson branch of SPUtils, alongside the
        // separate fields above.
        SPUtils.put(context, USER_INFO, KEY_USER_INFO, info);

    }

    /**
     * 更新用户信息（头像与基本信息）
     * @param context 上下文
     * @param info 信息本体
     */
    public static void updateUserInfo(Context context, UserInfo info) {
        // Username, token and login name are left untouched, so an update does not change the
        // login state.
        SPUtils.put(context, USER_INFO, KEY_AVATAR, info.getImg());
        SPUtils.put(context, USER_INFO, KEY_USER_INFO, info);
    }

    /**
     * 获取用户名
     */
    public static String getUserName(Context context) {
        return (String) SPUtils.get(context, USER_INFO, KEY_USERNAME, "");
    }

    /**
     * 获取token值
     */
    public static String getToken(Context context) {
        return (String) SPUtils.get(context, USER_INFO, KEY_TOKEN, "");
    }

    /**
     * 获取头像
     */
    public static String getAvatar(Context context) {
        return (String) SPUtils.get(context, USER_INFO, KEY_AVATAR, "");
    }

    /**
     * 设置头像地址
     */
    public static void setAvatar(Context context, String avatar) {
        SPUtils.put(context, USER_INFO, KEY_AVATAR, avatar);
    }


    /**
     * 获取用户基本信息
     */
    public static UserInfo getUserInfo(Context context) {
        // A fresh UserInfo is returned when no profile is stored, and its class also tells Gson
        // which type to decode into.
        return (UserInfo) SPUtils.get(context, USER_INFO, KEY_USER_INFO, new UserInfo());

    }

    /**
     * 获取deviceid，不存在时生成并保存
     */
    public static String getDeviceID(Context context) {
        String umengDeviceId = (String) SPUtils.get(context, DEVICE, KEY_UMENG_DEVICE_ID, "");
        String id = (String) SPUtils.get(context, DEVICE, KEY_DEVICE_ID, "");
        // The UUID is generated on the first call and saved, so later calls return the same ID
        // until the "device" file is cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.put(context, DEVICE, KEY_DEVICE_ID, id);
        }
        return id;

    }

    public static void logout(Context context) {
        // Clears every key in the "UserInfo" file, including the stored profile; the "device" file
        // is kept.
        SPUtils.clear(context, USER_INFO);
    }

}
