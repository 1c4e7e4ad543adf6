/*
 * Hashes a string with MD5 through EncodeUtils.digest and returns the resulting digest string.
 */
package unnamed;

import com.xm.ark.encode.EncodeUtils;

/**
 * 字符串签名：MD5，小写十六进制
 */
public class SignUtils {

    public static String sign(String key) {
        return EncodeUtils.digest("MD5", key);
    }
}
