/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a fixed key and IV, and returns
 * Base64 without line breaks.
 */
package com.xm.ark.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/CBC/PKCS5Padding，结果 Base64）
 */
public class AESUtils {

    /**
     * 16 UTF-8 bytes, so the cipher uses a 128-bit key.
     */
    private static final byte[] KEY = "xmark.sdk.aeskey".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "xmark.sdk.aes.iv".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // An empty plaintext still produces one padded block, so an empty string only marks a
            // failure, including a null text.
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is created per call because Cipher instances are not thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
