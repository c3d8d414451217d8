package com.obvelia.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) of the request protocol, used by the app and by its server.
 * Plain javax.crypto, so it runs on Android and on a plain JVM alike.
 */
public class DESCoder {

    /** The protocol's 24-byte key; the tree names none, so it is fixed here for both sides. */
    private static final byte[] KEY = "obvelia-unlock-3des-key!".getBytes(StandardCharsets.US_ASCII);
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, data);
    }

    public static byte[] decrypt(byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, data);
    }

    private static byte[] doFinal(int mode, byte[] data) {
        try {
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY));
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("3DES " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " failed", e);
        }
    }
}
