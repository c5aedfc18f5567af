/*
 * Checks the audio codec helpers without Android. A tone is encoded packet by packet and decoded
 * back, received packet sizes are mapped to sample counts, and G.711 bytes are decoded with
 * payload types 6 and 7. init is called before the first encode.
 */
package com.ww.adas.widget.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class G726UtilTest {

    private static final int READ = 640;

    /**
     * Talk-back: each microphone read of 640 samples becomes the 400-byte body of one packet, and
     * decoding the bodies gives back the tone (same energy, high correlation once adapted).
     */
    @Test
    public void talkBackPacketsRoundTripATone() {
        G726Util.init();
        int packets = 10;
        short[] tone = new short[READ * packets];
        // A mix of 1 kHz and 300 Hz sampled at 8 kHz, peaking at no more than 11000, well inside
        // the range of a short.
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 8000.0) + 3000 * Math.sin(2 * Math.PI * 300 * i / 8000.0));
        }
        short[] decoded = new short[tone.length];
        for (int p = 0; p < packets; p++) {
            byte[] body = new byte[READ * 5];
            int bytes = G726Util.encode(body, Arrays.copyOfRange(tone, p * READ, (p + 1) * READ), READ);
            // 640 samples × 5 bits / 8 = 400 bytes, so the encoder runs at 40 kbit/s.
            assertEquals(400, bytes);
            short[] out = new short[400 * 6];
            // Only the first 400 bytes are passed on, as a packet body would be. The output array
            // leaves room for six samples per input byte.
            assertEquals(READ, G726Util.decode(out, Arrays.copyOf(body, 400), 400));
            System.arraycopy(out, 0, decoded, p * READ, READ);
        }
        double sx = 0, sy = 0, sxy = 0;
        // The first packet is skipped, because the adaptive codec is still settling there.
        for (int i = READ; i < tone.length; i++) {
            sx += (double) tone[i] * tone[i];
            sy += (double) decoded[i] * decoded[i];
            sxy += (double) tone[i] * decoded[i];
        }
        assertTrue("correlation " + sxy / Math.sqrt(sx * sy), sxy / Math.sqrt(sx * sy) > 0.98);
        assertTrue("energy ratio " + sy / sx, sy / sx > 0.9 && sy / sx < 1.1);
    }

    /** A received G.726 packet is 20 ms: 160 samples at 16, 24, 32 or 40 kbit/s, HiSilicon header or not. */
    @Test
    public void twentyMillisecondPacketsGive160Samples() {
        for (int bytes : new int[]{40, 60, 80, 100}) {
            // 160 samples × 2, 3, 4 or 5 bits / 8 gives 40, 60, 80 or 100 bytes, so the size alone
            // sets the rate.
            assertEquals(160, G726Util.decode(new short[bytes * 6], new byte[bytes], bytes));
            byte[] withHeader = new byte[bytes + 4];
            // This adds a four-byte header whose third byte holds half the payload length. Getting
            // the same 160 samples shows the header is recognised and skipped.
            withHeader[1] = 1;
            withHeader[2] = (byte) (bytes / 2);
            assertEquals(160, G726Util.decode(new short[withHeader.length * 6], withHeader, withHeader.length));
        }
    }

    /** Payload types 6 and 7 are G.711 A-law and u-law. */
    @Test
    public void g711DecodesToLinear() {
        short[] out = new short[3];
        G726Util.g711decode(out, new byte[]{(byte) 0xD5, (byte) 0xAA, 0x2A}, 3, 6);
        assertEquals(Arrays.toString(new short[]{8, 32256, -32256}), Arrays.toString(out));
        G726Util.g711decode(out, new byte[]{(byte) 0xFF, (byte) 0x80, 0x00}, 3, 7);
        assertEquals(Arrays.toString(new short[]{0, 32124, -32124}), Arrays.toString(out));
    }
}
