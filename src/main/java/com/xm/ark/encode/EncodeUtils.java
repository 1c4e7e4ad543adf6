/*
 * Base64-encodes text and builds SHA-256 signatures, either of a raw string or of a JSON object's
 * top-level entries in sorted key order. digest does the hashing for any MessageDigest algorithm
 * and renders lowercase hex.
 */
package com.xm.ark.encode;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 编码与签名
 */
public class EncodeUtils {

    /**
     * Base64 编码（无换行）
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 对 JSON 的键值按键名排序后拼成 key=value&...，取 SHA-256
     */
    public static String sign(JSONObject json) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // Sorting makes the signature independent of JSON key order; for example {"b":2,"a":1}
        // signs the string a=1&b=2.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are added in their string form, so a nested object appears as its JSON text
            // and a JSON null as the text null.
            sb.append(key).append('=').append(json.opt(key));
        }
        return sha256(sb.toString());
    }

    /**
     * 请求体的签名：SHA-256
     */
    public static String signRequestBody(String body) {
        return sha256(body);
    }

    static String sha256(String text) {
        return digest("SHA-256", text);
    }

    /**
     * 按算法取摘要，小写十六进制
     */
    public static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking to 0-255 gives two hex digits per byte; for example byte -1 becomes ff,
                // and a SHA-256 digest yields 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an unchecked exception; SHA-256 is required on
            // every Java platform, so the signing methods never reach this.
            throw new IllegalStateException(e);
        }
    }
}
