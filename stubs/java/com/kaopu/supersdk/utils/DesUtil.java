/*
 * Stand-in for DesUtil of the maker's utility library (com.kaopu.supersdk.utils), which no registry
 * serves: DES (CBC, PKCS5 padding) with keys of its own, the result in Base64. encode/decode serve
 * the SDK's own data, encodeUC/decodeUC the user-centre data; each decode reverses its encode.
 */
package com.kaopu.supersdk.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String KEY = "kp5dEs8Q";
    private static final String UC_KEY = "uC3kP7zR";

    public static String encode(String data) throws Exception {
        return encrypt(data, KEY);
    }

    public static String decode(String data) throws Exception {
        return decrypt(data, KEY);
    }

    public static String encodeUC(String data) throws Exception {
        return encrypt(data, UC_KEY);
    }

    public static String decodeUC(String data) throws Exception {
        return decrypt(data, UC_KEY);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(UTF8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        return cipher;
    }

    private static String encrypt(String data, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(UTF8));
        return java.util.Base64.getEncoder().encodeToString(out);
    }

    private static String decrypt(String data, String key) throws Exception {
        byte[] in = java.util.Base64.getMimeDecoder().decode(data.trim());
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(in), UTF8);
    }
}
