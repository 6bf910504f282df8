/*
 * Stand-in for SDKEncryptJni of the native signing library (com.zalrezo.cjsdkencrypt), which no
 * registry serves. It computes in Java, for each cryptType the code sets:
 *   0: the MD5 of the source;
 *   6: the MD5 of the source followed by the library's key at the given index (taken modulo the
 *      number of keys), so that a signature can be checked by whoever holds the same keys.
 * The result is lower-case hex, the same for the same input.
 */
package com.zalrezo.cjsdkencrypt;

import android.content.Context;

import com.kaopu.supersdk.utils.MD5Util;

public class SDKEncryptJni {

    private static final int CRYPT_MD5 = 0;
    private static final int CRYPT_MD5_WITH_KEY = 6;

    private static final String[] KEYS = {
            "q7Lm2xVb", "T9rWc4Ns", "h3ZpK8fD", "Y6uGj1Ea",
            "m5XoR2tQ", "B8vHs6Lk", "e1NcW9yP", "U4dJq7Zr",
            "k2FtM5wX", "S7gBn3Hv",
    };

    private static SDKEncryptJni instance;

    public static synchronized SDKEncryptJni getInstance() {
        if (instance == null) {
            instance = new SDKEncryptJni();
        }
        return instance;
    }

    public static String Encrypt(SDKCJEncrypt encrypt, Context context) {
        String source = encrypt.getSource() == null ? "" : encrypt.getSource();
        switch (encrypt.getCryptType()) {
            case CRYPT_MD5:
                return MD5Util.MD5(source);
            case CRYPT_MD5_WITH_KEY:
                int i = encrypt.getIndex() % KEYS.length;
                return MD5Util.MD5(source + KEYS[i < 0 ? i + KEYS.length : i]);
            default:
                throw new IllegalArgumentException("unknown cryptType " + encrypt.getCryptType());
        }
    }
}
