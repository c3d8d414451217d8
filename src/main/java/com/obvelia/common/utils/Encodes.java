/*
 * Thin Base64 helpers over android.util.Base64, both using the DEFAULT flag.
 */
package com.obvelia.common.utils;

import android.util.Base64;

/**
 * Encodes工具类
 */
public class Encodes {

    private static final char[] BASE62 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            .toCharArray();

    /**
     * Base64编码.
     */
    public static String encodeBase64(byte[] binaryData) {
        // DEFAULT pads the output and breaks it into lines of 76 characters with a trailing
        // newline.
        return Base64.encodeToString(binaryData, Base64.DEFAULT);
    }

    /**
     * Base64解码.
     */
    public static byte[] decodeBase64(String base64String) {
        // Malformed input, such as bad padding, makes Android's decoder throw
        // IllegalArgumentException.
        return Base64.decode(base64String, Base64.DEFAULT);
    }
}
