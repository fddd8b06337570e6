package com.rscja.utility;

public class StringUtility {

    /**
     * The first len bytes as upper-case hex pairs separated by spaces.
     */
    public static String bytesHexString(byte[] data, int len) {
        StringBuilder sb = new StringBuilder();
        // Stops at len or at the array's end, whichever comes first: {0x0A, -1} with len 5 gives
        // "0A FF". A len of 0 or less gives "".
        for (int i = 0; i < len && i < data.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }
}
