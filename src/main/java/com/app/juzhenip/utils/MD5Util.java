/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or the
 * empty string if hashing throws.
 */
package com.app.juzhenip.utils;

import java.security.MessageDigest;

/**
 * MD5算法
 **/
public class MD5Util {
    /**
     * Text is encoded with the platform default charset, so non-ASCII input hashes the same only
     * where that charset matches; a null input throws inside the try, lands in the catch and
     * yields the empty string.
     */
    public static String digest(String strSrc) {
        String strDes = "";

        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算
            byte[] digestBytes = md.digest(strSrc.getBytes());
            // 将得到的字节数组变成字符串返回
            StringBuilder stringBuilder = new StringBuilder();

            for(byte temp:digestBytes){
                // Masking with 0xff turns a negative byte such as -1 into 255, giving ff instead
                // of the sign-extended ffffffff.
                String hexString = Integer.toHexString(0xff & temp);
                // Single-digit values are zero-padded, e.g. byte 10 gives a and is written 0a,
                // keeping exactly two characters per byte.
                if (hexString.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hexString);
            }
            strDes = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }
}
