/*
 * Stand-in for MD5Util of the maker's utility library (com.kaopu.supersdk.utils), which no registry
 * serves: the MD5 of a string (UTF-8) or of a file, as lower-case hex.
 */
package com.kaopu.supersdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String MD5(String s) {
        try {
            return toHex(md5().digest(s.getBytes("UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file's MD5, or null when it cannot be read to the end. */
    public static String getMd5ByFile(File file) throws FileNotFoundException {
        InputStream in = new FileInputStream(file);
        try {
            MessageDigest digest = md5();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static boolean checkFileMd5(File file, String md5) {
        if (file == null || md5 == null || !file.isFile()) {
            return false;
        }
        try {
            return md5.equalsIgnoreCase(getMd5ByFile(file));
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
