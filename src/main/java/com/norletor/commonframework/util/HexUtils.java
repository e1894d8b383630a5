package com.norletor.commonframework.util;

/**
 * Hex text of byte arrays, two digits per byte.
 */
public final class HexUtils {

    private HexUtils() {
    }

    public static String byteArrayToHexString(byte[] bytes, boolean upperCase) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(upperCase ? "%02X" : "%02x", b));
        }
        return sb.toString();
    }
}
