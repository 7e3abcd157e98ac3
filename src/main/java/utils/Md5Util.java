package utils;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * The MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String md5Encode(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
