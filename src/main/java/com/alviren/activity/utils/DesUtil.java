package com.alviren.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密解密：本地保存的信息，以及与服务器之间 isEncode=1 时交换的字段。
 * 密文为 DES/CBC/PKCS5Padding（密钥同时作向量）加密 UTF-8 文本后的 Base64 字符串。
 */
public class DesUtil {
    /** 统一的加密方式所用密钥，QiDongActivity 把它存为 "DesKey" */
    public static final String KEY = "590567B7";
    public static final String ALGORITHM = "DES/CBC/PKCS5Padding";

    /**
     * 加密；空串仍为空串
     */
    public static String encode(Context ctx, String data) {
        return encode(KEY, data);
    }

    /**
     * 解密；空串仍为空串，无法解密时返回null
     */
    public static String decode(Context ctx, String data) {
        return decode(KEY, data);
    }

    /**
     * 用旧版本保存的密钥（"text" 中的 "DesKey"）解密，供升级到统一加密方式时使用
     */
    public static String decodeOld(Context ctx, String data) {
        SharedPreferences sp = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
        return decode(sp.getString("DesKey", ""), data);
    }

    /**
     * 用指定密钥加密（本机的替身服务器也用它）
     */
    public static String encode(String key, String data) {
        if (data == null || data.equals("")) {
            return data;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用指定密钥解密；无法解密时返回null
     */
    public static String decode(String key, String data) {
        if (data == null || data.equals("")) {
            return data;
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
