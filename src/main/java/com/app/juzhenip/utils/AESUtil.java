/*
 * Both public methods build their cipher through cipher(), which derives the key again on every
 * call, so text decrypts only under the same key string it was encrypted with. Neither method
 * throws: any failure is printed and the caller gets an empty string.
 */
package com.app.juzhenip.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密：密钥由给定字符串的SHA-256摘要生成，密文为Base64(随机IV + AES/GCM密文)
 **/
public class AESUtil {
    /**
     * GCM's 12-byte nonce size; decrypt takes exactly this many leading bytes as the IV, so both
     * directions depend on this one constant.
     */
    private static final int IV_LENGTH = 12;

    public static String encrypt(String key, String text) {
        String strDes = "";

        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV per call makes the same text encrypt to a different output each
            // time, which GCM needs because an IV must not repeat under one key.
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // copyOf pads the IV with zeros up to the full length and arraycopy fills that tail:
            // an 8-byte UTF-8 text gives 8 + 16 tag bytes, so 36 bytes in all and 48 Base64
            // characters.
            byte[] ivAndEncrypted = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, ivAndEncrypted, IV_LENGTH, encrypted.length);
            strDes = Base64.encodeToString(ivAndEncrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }

    // 无法解密时返回""
    public static String decrypt(String key, String text) {
        String strDes = "";

        try {
            byte[] ivAndEncrypted = Base64.decode(text, Base64.NO_WRAP);
            byte[] iv = Arrays.copyOf(ivAndEncrypted, IV_LENGTH);
            // A wrong key or altered bytes fail the tag check in doFinal, and input shorter than
            // 12 bytes gives a negative length; both throw, so the result stays empty.
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv)
                    .doFinal(ivAndEncrypted, IV_LENGTH, ivAndEncrypted.length - IV_LENGTH);
            strDes = new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        // The 32-byte digest makes this AES-256 whatever the length of the key string.
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the tag length in bits: encrypt appends a 16-byte tag and decrypt verifies it.
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
