package com.ww.adas.widget.videoplayer;

/**
 * Byte array helpers of the talk-back packets.
 */
public class InputStreamUtils {

    /** A new array holding first and then second. */
    public static byte[] byteMerger(byte[] first, byte[] second) {
        // Neither input is changed. Either may be empty, but a null array throws.
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
