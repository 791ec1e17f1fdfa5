/*
 * Formats the current time and epoch timestamps into fixed date strings and converts between date
 * patterns. Each method builds its own SimpleDateFormat per call, so no formatter is shared across
 * threads. All parsing and formatting uses the device's default time zone, except that
 * parseServerTime parses in GMT+8. Failures surface differently: String2Date and getTime return
 * null, and parseServerTime returns an empty string.
 */
package com.cyneren.sbregquery.util;

import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @Note 时间工具类
 */
public class DateUtils {

    /**
     * 获取当前时间
     * 格式  yyyyMMddHHmm
     */
    public static String getCurrentTimeWithNoSign() {
        // Yields 12 digits, year through minute, with no separators; Encrypt.getFree hashes this
        // value, so it changes once a minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 获取当前时间
     * 格式  yyyyMMdd
     */
    public static String getCurrentDateWithNoSign() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 时间转换
     *
     * @param strDate yyyy-MM-dd 格式的日期串
     * @return 解析失败返回 null
     */
    public static Date String2Date(String strDate) {
        // The parser is lenient by default, so an out-of-range field such as month 13 rolls over
        // instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.parse(strDate);
        } catch (ParseException e) {
            Log.e("DateUtils", "日期格式不对，转换异常");
        } catch (Throwable e) {
            return null;
        }
        return null;

    }


    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);

    }

    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);

    }


    /**
     * 根据时间戳返回 yyyy/MM/dd 日期串
     *
     * @param mTimes 时间戳
     * @return 出错时返回 null
     */
    public static String getTime(long mTimes) {
        String MyTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date currentDate = new Date();
            long millisPerSecond = 1000L;
            Long now = currentDate.getTime() / millisPerSecond;
            Long ago = mTimes;
            Long elapsed = now - ago;
            Long elapsedMinutes = elapsed / 60;
            System.out.println(currentDate.getTime());
            System.out.println(elapsedMinutes);
            Timestamp nowTimestamp = new Timestamp(System.currentTimeMillis());
            // Timestamp takes milliseconds, so mTimes is formatted as a millisecond value here.
            Timestamp mCreate_time = new Timestamp(mTimes);
            // The value is formatted with its time of day, then cut to the first 10 characters,
            // which keeps only the yyyy/MM/dd part.
            MyTime = sdf.format(mCreate_time).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MyTime;
    }

    /**
     * 根据秒级时间戳返回 yyyy/MM/dd 时间
     *
     * @param mTimes 秒级时间戳
     */
    public static String getDateStringByTimeSTamp(Long mTimes) {
        // Seconds are scaled to milliseconds, so 1 becomes 1000; a null argument fails when it is
        // unboxed.
        Date date = new Date(mTimes * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(date).substring(0, 10);
    }


    /**
     * 服务器返回的时间串转换成指定格式时间串
     *
     * @param serverFormat 服务器返回的时间串
     * @param targetFormat 目标时间格式，为空时使用 yyyy-MM-dd HH:mm:ss
     * @return 指定格式时间串, 如果解析失败，返回空串
     */
    public static String parseServerTime(String serverFormat, String targetFormat) {
        String targetTime = "";
        SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        // The server string is read as GMT+8 wall-clock time, while the target formatter uses the
        // device zone, so 12:00 from the server prints as 04:00 on a device set to UTC.
        simpleDateFormat_1.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        try {
            Date date = simpleDateFormat_1.parse(serverFormat);
            if (targetFormat == null || targetFormat.isEmpty()) {
                targetFormat = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat simpleDateFormat_2 = new SimpleDateFormat(targetFormat, Locale.CHINESE);
            targetTime = simpleDateFormat_2.format(date);

        } catch (Exception ignored) {
        }
        return targetTime;
    }


}
