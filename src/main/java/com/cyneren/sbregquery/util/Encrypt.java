/*
 * Builds two MD5-based strings from the current time: a short time-stamped value with a random
 * suffix, and a token that stays the same for a whole day. Both encode each digest byte as two
 * lowercase hex digits.
 */
package com.cyneren.sbregquery.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Note 加密用的工具类
 */
public class Encrypt {

    public static String getFree() {
        StringBuilder md5Ver = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder(40);
            StringBuilder initStr = new StringBuilder();
            initStr.append("sb").append(DateUtils.getCurrentTimeWithNoSign());
            for (byte x : md5.digest(initStr.toString().getBytes())) {
                // Bytes below 16 give only one hex digit, so a leading zero keeps two digits per
                // byte; for example 0x0a becomes "0a".
                if ((x & 0xff) >> 4 == 0) {
                    sb.append("0").append(Integer.toHexString(x & 0xff));
                } else {
                    sb.append(Integer.toHexString(x & 0xff));
                }
            }
            // Keeps the first 5 hex digits of the hash of "sb" plus the minute stamp.
            md5Ver.append(sb.toString().substring(0, 5));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The factor lies in [1, 10), so the suffix runs from 1000 to 9999; if MD5 is unavailable,
        // only this suffix part is returned.
        md5Ver.append(".sb0").append(DateUtils.getCurrentDateWithNoSign()).append("." + (int) ((Math.random() * 9 + 1) * 1000));

        return md5Ver.toString();
    }

    public static String getToken() {
        StringBuilder sb = new StringBuilder(40);

        StringBuilder initStr = new StringBuilder();
        // The input changes only with the yyyy-MM-dd date, so every call on the same day gives the
        // same 32-digit token, or an empty string if MD5 is unavailable.
        initStr.append("Sbreg").append(DateUtils.getCurrentDate()).append("TOKEN_SALT_PLACEHOLDER");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            for (byte x : md5.digest(initStr.toString().getBytes())) {
                if ((x & 0xff) >> 4 == 0) {
                    sb.append("0").append(Integer.toHexString(x & 0xff));
                } else {
                    sb.append(Integer.toHexString(x & 0xff));
                }
            }


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
