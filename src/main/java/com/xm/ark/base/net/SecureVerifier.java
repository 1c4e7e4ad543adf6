/*
 * Adds a signature field to a header JSON, computed by EncodeUtils.sign.
 */
package com.xm.ark.base.net;

import com.xm.ark.encode.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给公参头加上校验值：对头的内容做摘要，服务端据此校验头未被改动
 */
public class SecureVerifier {

    public static final String KEY_VERIFY = "secureVerify";

    public static void SecureVerifyAdHead(JSONObject head) throws JSONException {
        // Removing the old value first keeps it out of the signed content, so signing the same
        // head twice gives the same result.
        head.remove(KEY_VERIFY);
        head.put(KEY_VERIFY, EncodeUtils.sign(head));
    }
}
