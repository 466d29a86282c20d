/*
 * Hex-encodes the UTF-8 bytes of a string in lower case, two characters per byte.
 */
package com.valmeza.android.account.managers.utils;

import java.nio.charset.StandardCharsets;

public final class StringHex {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private StringHex() {
    }

    /**
     * Lower-case hex of the UTF-8 bytes, e.g. "ab" gives "6162".
     */
    public static String toHex(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Bytes are signed, so the mask drops the sign extension. For byte 0xE9 (-23), the
            // shift gives -2, and the mask turns that into 14, which is "e".
            hex[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            hex[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(hex);
    }
}
