/*
 * Stores and reads typed values in SharedPreferences files, and uses "share_data" when no file
 * name is given. Writers choose the typed putter from the value's runtime class and serialize
 * anything else to JSON with Gson. Readers choose the getter from the default value's class, so
 * the default must match the type that was written. Every write goes through
 * SharedPreferencesCompat, which prefers the asynchronous apply and falls back to the blocking
 * commit.
 */
package com.cyneren.sbregquery.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SPUtils {


    private static final String FILE_NAME = "share_data";

    /**
     * 存入数据
     */
    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    /**
     * 存入数据（可指定文件）
     *
     * @param fileName 输入share_data以外的存储文件名。
     */
    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // String, Integer, Boolean, Float and Long map to native entries; null and every other
        // type, including Double, fall through to Gson.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(value);
            editor.putString(key, json);
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存的数据
     *
     * @param defaultObj  默认值
     * @return 保存的值，不存在时返回默认值
     */
    public static Object get(Context context, String key, Object defaultObj) {
        return get(context, FILE_NAME, key, defaultObj);
    }

    /**
     * 得到保存的数据（可指定文件）
     *
     * @param defaultObj 默认值
     * @return 保存的值，不存在时返回默认值
     */
    public static Object get(Context context, String fileName, String key, Object defaultObj) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If the default has a different type from the stored value, SharedPreferences throws
        // ClassCastException; for example, an int that is stored and then read with "" as the
        // default.
        if (defaultObj instanceof String) {
            return sp.getString(key, (String) defaultObj);
        } else if (defaultObj instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObj);
        } else if (defaultObj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObj);
        } else if (defaultObj instanceof Float) {
            return sp.getFloat(key, (Float) defaultObj);
        } else if (defaultObj instanceof Long) {
            return sp.getLong(key, (Long) defaultObj);
        } else {
            // Objects are stored as JSON strings, so an absent or empty entry returns defaultObj
            // unchanged.
            String strJson = sp.getString(key, "");
            if (TextUtils.isEmpty(strJson)) {
                return defaultObj;
            }

            // The JSON is decoded into defaultObj's runtime class, so defaultObj must be non-null
            // and of the stored type whenever a value exists.
            return new Gson().fromJson(strJson, defaultObj.getClass());
        }

    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        remove(context, FILE_NAME, key);

    }

    /**
     * 移除某个key值已经对应的值（可指定文件）
     */
    public static void remove(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a key that is not present has no effect.
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        clear(context, FILE_NAME);
    }

    /**
     * 清除所有数据(可指定文件)
     */
    public static void clear(Context context, String fileName) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Empties only the named file; other preference files keep their values.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        return contains(context, FILE_NAME, key);
    }

    /**
     * 查询某个key是否存在(可指定文件)
     */
    public static boolean contains(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.contains(key);
    }


    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is initialized; it is null if Editor has no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return apply 方法，找不到时返回 null
         */
        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates memory at once and writes to disk asynchronously; on success
                    // the commit below is skipped.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
            // Reached when apply is absent or its reflective call fails; commit writes
            // synchronously.
            editor.commit();
        }
    }

}
