/*
 * Decrypts an input string through a single shared StringCipher using one fixed key string.
 */
package com.obraren.step_obraren;

import unnamed.StringCipher;

public final class ConfigDecoder {
    private static final StringCipher cipher = new StringCipher();

    public static String decode(String input) {
        String s = cipher.decrypt(input, "YOUR_CIPHER_KEY");
        return s;
    }
}
