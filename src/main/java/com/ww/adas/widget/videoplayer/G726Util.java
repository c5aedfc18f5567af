/*
 * Converts between 16-bit PCM and G.726 codewords, plus stateless G.711 expansion. encode runs
 * each sample through the encoder State and packs the codewords into bytes with a bit accumulator;
 * decode strips an optional 4-byte header, picks the bit rate from the body length, and unpacks
 * the codewords the same way before feeding them to the decoder State. Each State predicts the
 * next sample from its past differences and reconstructed values, quantizes or reconstructs the
 * difference with the chosen Rate tables, and then adapts. Both states are static and persist
 * between calls, so consecutive calls continue one stream's adaptation.
 */
package com.ww.adas.widget.videoplayer;

/**
 * Audio codecs of the video sockets: ITU-T G.726 ADPCM (16, 24, 32 and 40 kbit/s, 2 to 5 bits per
 * 8 kHz sample, codewords packed from the most significant bit of each byte) and G.711 A-law and
 * u-law decoding. Talk-back is encoded at 40 kbit/s: the 640 samples of one microphone read make
 * the 400 bytes of one packet. A received G.726 packet holds 20 ms (160 samples), so its bit rate
 * follows from its length (40, 60, 80 or 100 bytes, after a 4-byte HiSilicon header if it has
 * one); other lengths are read at 40 kbit/s. Encoder and decoder keep separate states, so talk and
 * listen can run at once; init resets both.
 */
public class G726Util {

    /** Bits per sample of the talk-back encoder. */
    private static final int ENCODE_BITS = 5;
    /**
     * Samples in one 20 ms packet at 8 kHz; decode divides the body's bit count by this to find
     * the bits per sample.
     */
    private static final int SAMPLES_PER_PACKET = 160;

    private static final State ENCODER = new State();
    private static final State DECODER = new State();

    public static void init() {
        // Each reset takes its state's lock so it cannot interleave with an encode or decode
        // running on another thread.
        synchronized (ENCODER) {
            ENCODER.reset();
        }
        synchronized (DECODER) {
            DECODER.reset();
        }
    }

    /** Encodes sampleCount 16-bit samples into out; returns the bytes written. */
    public static int encode(byte[] out, short[] pcm, int sampleCount) {
        synchronized (ENCODER) {
            Rate rate = Rate.of(ENCODE_BITS);
            int acc = 0, accBits = 0, n = 0;
            for (int i = 0; i < sampleCount; i++) {
                // With 5-bit codes, two samples fill 10 bits: one byte takes the top 8, and the 2
                // left over stay masked in acc. 640 samples give 3200 bits, which is 400 bytes.
                acc = (acc << rate.bits) | ENCODER.encode(pcm[i], rate);
                accBits += rate.bits;
                if (accBits >= 8) {
                    accBits -= 8;
                    out[n++] = (byte) (acc >> accBits);
                    acc &= (1 << accBits) - 1;
                }
            }
            // A trailing partial codeword is left-aligned in a final byte with zero padding; with
            // 5 bits this never happens when sampleCount is a multiple of 8.
            if (accBits > 0) {
                out[n++] = (byte) (acc << (8 - accBits));
            }
            return n;
        }
    }

    /** Decodes inLen bytes of G.726 into out; returns the samples written. */
    public static int decode(short[] out, byte[] in, int inLen) {
        int start = 0;
        // A header is taken when bytes 0 and 1 are 0 and 1 and byte 2 doubled equals the remaining
        // length; for inLen 104, in[2] must be 50.
        if (inLen > 4 && in[0] == 0 && in[1] == 1 && (in[2] & 0xff) * 2 == inLen - 4) {
            start = 4;
        }
        int bodyBits = (inLen - start) * 8;
        int bits = bodyBits % SAMPLES_PER_PACKET == 0 ? bodyBits / SAMPLES_PER_PACKET : ENCODE_BITS;
        Rate rate = Rate.of(bits >= 2 && bits <= 5 ? bits : ENCODE_BITS);
        synchronized (DECODER) {
            int acc = 0, accBits = 0, n = 0;
            for (int i = start; i < inLen; i++) {
                acc = (acc << 8) | (in[i] & 0xff);
                accBits += 8;
                // Codewords stop being written once out is full.
                while (accBits >= rate.bits && n < out.length) {
                    accBits -= rate.bits;
                    out[n++] = DECODER.decode((acc >> accBits) & ((1 << rate.bits) - 1), rate);
                }
                // While out has room, only the unread low bits are kept, so acc stays within a few
                // bits above one byte.
                acc &= (1 << accBits) - 1;
            }
            return n;
        }
    }

    /** Decodes G.711 A-law (payload type 6) or u-law (7) into out; returns the samples written. */
    public static int g711decode(short[] out, byte[] in, int inLen, int payloadType) {
        // One byte per sample, so the count is the byte count, capped at out's length.
        int n = Math.min(inLen, out.length);
        for (int i = 0; i < n; i++) {
            // Any payload type other than 7 is decoded as A-law.
            out[i] = (short) (payloadType == 7 ? ulaw(in[i]) : alaw(in[i]));
        }
        return n;
    }

    private static int alaw(byte code) {
        // Bits 4 to 6 of the unmasked code give the segment and bits 0 to 3 the mantissa; a set
        // bit 7 yields a positive sample.
        int a = (code ^ 0x55) & 0xff;
        int t = (a & 0x0f) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t = (t + 0x108) << (seg - 1);
        }
        return (a & 0x80) != 0 ? t : -t;
    }

    private static int ulaw(byte code) {
        // u-law codes are stored complemented; the 0x84 bias is added before the segment shift and
        // removed afterwards.
        int u = ~code & 0xff;
        int t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
        return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
    }

    /** Quantizer and adaptation tables of one bit rate (G.726 tables 1 to 4 and their scale factors). */
    private static final class Rate {
        /**
         * For each rate, quantizer holds the 2^(bits-1)-1 decision thresholds, while dqln, wi and
         * fi have one entry per codeword (2^bits), indexed by the code itself.
         */
        final int bits;
        final int[] quantizer;
        final int[] dqln;
        final int[] wi;
        final int[] fi;

        private Rate(int bits, int[] quantizer, int[] dqln, int[] wi, int[] fi) {
            this.bits = bits;
            this.quantizer = quantizer;
            this.dqln = dqln;
            this.wi = wi;
            this.fi = fi;
        }

        private static final Rate R16 = new Rate(2, new int[]{261},
                new int[]{116, 365, 365, 116},
                new int[]{-704, 14048, 14048, -704},
                new int[]{0, 0xE00, 0xE00, 0});
        private static final Rate R24 = new Rate(3, new int[]{8, 218, 331},
                new int[]{-2048, 135, 273, 373, 373, 273, 135, -2048},
                new int[]{-128, 960, 4384, 18624, 18624, 4384, 960, -128},
                new int[]{0, 0x200, 0x400, 0xE00, 0xE00, 0x400, 0x200, 0});
        private static final Rate R32 = new Rate(4, new int[]{-124, 80, 178, 246, 300, 349, 400},
                new int[]{-2048, 4, 135, 213, 273, 323, 373, 425, 425, 373, 323, 273, 213, 135, 4, -2048},
                new int[]{-384, 576, 1312, 2048, 3584, 6336, 11360, 35904,
                        35904, 11360, 6336, 3584, 2048, 1312, 576, -384},
                new int[]{0, 0, 0, 0x200, 0x200, 0x200, 0x600, 0xE00, 0xE00, 0x600, 0x200, 0x200, 0x200, 0, 0, 0});
        private static final Rate R40 = new Rate(5,
                new int[]{-122, -16, 68, 139, 198, 250, 298, 339, 378, 413, 445, 475, 502, 528, 553},
                new int[]{-2048, -66, 28, 104, 169, 224, 274, 318, 358, 395, 429, 459, 488, 514, 539, 566,
                        566, 539, 514, 488, 459, 429, 395, 358, 318, 274, 224, 169, 104, 28, -66, -2048},
                new int[]{448, 448, 768, 1248, 1280, 1312, 1856, 3200, 4512, 5728, 7008, 8960, 11456, 14080, 16928, 22272,
                        22272, 16928, 14080, 11456, 8960, 7008, 5728, 4512, 3200, 1856, 1312, 1280, 1248, 768, 448, 448},
                new int[]{0, 0, 0, 0, 0, 0x200, 0x200, 0x200, 0x200, 0x200, 0x400, 0x600, 0x800, 0xA00, 0xC00, 0xC00,
                        0xC00, 0xC00, 0xA00, 0x800, 0x600, 0x400, 0x200, 0x200, 0x200, 0x200, 0x200, 0, 0, 0, 0, 0});

        static Rate of(int bits) {
            // Any count other than 2, 3 or 4 selects the 40 kbit/s tables.
            return bits == 2 ? R16 : bits == 3 ? R24 : bits == 4 ? R32 : R40;
        }
    }

    /**
     * Adaptive predictor and quantizer state of one direction. Values are kept in the 16-bit
     * registers of the standard (short casts), in its floating-point form for dq and sr.
     */
    private static final class State {
        /**
         * yl is an int because its values run past the short range; its reset value 34816 equals
         * 544 × 64.
         */
        int yl;
        short yu, dms, dml, ap, td;
        final short[] a = new short[2], pk = new short[2], sr = new short[2];
        final short[] b = new short[6], dq = new short[6];

        State() {
            reset();
        }

        void reset() {
            // Step-size registers start at the 544 floor that update also enforces, and the delay
            // lines start at 32 (0x20), which is the float form of zero.
            yl = 34816;
            yu = 544;
            dms = dml = ap = td = 0;
            for (int i = 0; i < 2; i++) {
                a[i] = 0;
                pk[i] = 0;
                sr[i] = 32;
            }
            for (int i = 0; i < 6; i++) {
                b[i] = 0;
                dq[i] = 32;
            }
        }

        int encode(short sample, Rate rate) {
            // The predictor works on 14-bit samples; decode shifts back by 2 and clamps to the
            // short range.
            int sl = sample >> 2;
            short sezi = (short) predictorZero();
            short sez = (short) (sezi >> 1);
            short se = (short) ((sezi + predictorPole()) >> 1);
            short d = (short) (sl - se);
            short y = (short) stepSize();
            int i = quantize(d, y, rate);
            // The top bit of the codeword is the sign; with 5 bits, codes 16 to 31 are negative.
            short dq = (short) reconstruct((i & (1 << (rate.bits - 1))) != 0, rate.dqln[i], y);
            // A negative dq arrives in sign-magnitude form from reconstruct, so its low bits give
            // the magnitude to subtract.
            short sr = (short) (dq < 0 ? se - (dq & 0x3FFF) : se + dq);
            short dqsez = (short) (sr + sez - se);
            update(rate.bits, y, rate.wi[i], rate.fi[i], dq, sr, dqsez);
            return i;
        }

        short decode(int i, Rate rate) {
            short sezi = (short) predictorZero();
            short sez = (short) (sezi >> 1);
            short se = (short) ((sezi + predictorPole()) >> 1);
            short y = (short) stepSize();
            short dq = (short) reconstruct((i & (1 << (rate.bits - 1))) != 0, rate.dqln[i], y);
            short sr = (short) (dq < 0 ? se - (dq & 0x3FFF) : se + dq);
            short dqsez = (short) (sr - se + sez);
            update(rate.bits, y, rate.wi[i], rate.fi[i], dq, sr, dqsez);
            return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sr << 2));
        }

        private int predictorZero() {
            int sezi = 0;
            for (int i = 0; i < 6; i++) {
                sezi += fmult(b[i] >> 2, dq[i]);
            }
            return sezi;
        }

        private int predictorPole() {
            return fmult(a[1] >> 2, sr[1]) + fmult(a[0] >> 2, sr[0]);
        }

        private int stepSize() {
            // From 256 upwards only the fast factor yu is used. Below that, yl>>6 and yu are
            // blended by ap>>2 out of 64; for example, ap 128, yl>>6 544 and yu 1000 give 544 +
            // (456 × 32 >> 6) = 772.
            if (ap >= 256) {
                return yu;
            }
            int y = yl >> 6;
            int dif = yu - y;
            int al = ap >> 2;
            if (dif > 0) {
                y += (dif * al) >> 6;
            } else if (dif < 0) {
                y += (dif * al + 0x3F) >> 6;
            }
            return y;
        }

        private static int quantize(int d, int y, Rate rate) {
            int dqm = Math.abs(d);
            int exp = quan(dqm >> 1);
            int mant = ((dqm << 7) >> exp) & 0x7F;
            // (exp << 7) + mant approximates log2 of the magnitude in 1/128 steps, and subtracting
            // y>>2 normalizes it by the step size.
            int dln = (exp << 7) + mant - (y >> 2);
            int size = rate.quantizer.length;
            int i = 0;
            while (i < size && dln >= rate.quantizer[i]) {
                i++;
            }
            if (d < 0) {
                // Negative differences take mirrored codes; at 32 kbit/s (7 thresholds), i = 0
                // maps to 15 and i = 7 to 8.
                return (size << 1) + 1 - i;
            }
            // An odd number of levels has no code for zero: a small positive difference takes
            // the complement of 0 (16 kbit/s has an even number and keeps 0).
            if (i == 0 && rate.bits != 2) {
                return (size << 1) + 1;
            }
            return i;
        }

        private static int reconstruct(boolean negative, int dqln, int y) {
            // This inverts quantize: the step size is added back in the log domain, and a result
            // below 0 reconstructs as zero with its sign.
            int dql = dqln + (y >> 2);
            if (dql < 0) {
                return negative ? -0x8000 : 0;
            }
            int dex = (dql >> 7) & 15;
            int dqt = 128 + (dql & 127);
            int dq = (dqt << 7) >> (14 - dex);
            // A negative value is returned as magnitude minus 0x8000; after the short cast, bit 15
            // holds the sign and the low bits hold the magnitude.
            return negative ? dq - 0x8000 : dq;
        }

        private void update(int bits, int y, int wi, int fi, short dq, short sr, short dqsez) {
            // pk0 is the sign of dqsez; comparing it with the previous two signs steers the pole
            // coefficients.
            short pk0 = (short) (dqsez < 0 ? 1 : 0);
            short mag = (short) (dq & 0x7FFF);
            // Tone and transition detector: a large difference after a tone-like signal means data.
            int ylint = yl >> 15;
            int ylfrac = (yl >> 10) & 0x1F;
            int thr1 = (32 + ylfrac) << ylint;
            int thr2 = ylint > 9 ? 31 << 10 : thr1;
            int dqthr = (thr2 + (thr2 >> 1)) >> 1;
            boolean tr = td != 0 && mag > dqthr;

            // Quantizer scale factor adaptation.
            yu = (short) (y + ((wi - y) >> 5));
            if (yu < 544) {
                yu = 544;
            } else if (yu > 5120) {
                yu = 5120;
            }
            // yl settles where yu equals yl / 64, which is why stepSize compares yu with yl>>6.
            yl += yu + ((-yl) >> 6);

            // Adaptive predictor coefficients.
            short a2p = 0;
            if (tr) {
                // When a transition is detected, every predictor coefficient is zeroed.
                a[0] = a[1] = 0;
                for (int i = 0; i < 6; i++) {
                    b[i] = 0;
                }
            } else {
                int pks1 = pk0 ^ pk[0];
                a2p = (short) (a[1] - (a[1] >> 7));
                if (dqsez != 0) {
                    int fa1 = pks1 != 0 ? a[0] : -a[0];
                    if (fa1 < -8191) {
                        a2p -= 0x100;
                    } else if (fa1 > 8191) {
                        a2p += 0xFF;
                    } else {
                        a2p += fa1 >> 5;
                    }
                    if ((pk0 ^ pk[1]) != 0) {
                        if (a2p <= -12160) {
                            a2p = -12288;
                        } else if (a2p >= 12416) {
                            a2p = 12288;
                        } else {
                            a2p -= 0x80;
                        }
                    } else if (a2p <= -12416) {
                        a2p = -12288;
                    } else if (a2p >= 12160) {
                        a2p = 12288;
                    } else {
                        a2p += 0x80;
                    }
                }
                a[1] = a2p;
                a[0] -= a[0] >> 8;
                if (dqsez != 0) {
                    a[0] += pks1 == 0 ? 192 : -192;
                }
                // a[0] is bounded by 15360 minus the new a[1], which itself stays within ±12288.
                int a1ul = 15360 - a2p;
                if (a[0] < -a1ul) {
                    a[0] = (short) -a1ul;
                } else if (a[0] > a1ul) {
                    a[0] = (short) a1ul;
                }
                for (int i = 0; i < 6; i++) {
                    // Zero coefficients leak by 1/512 at 40 kbit/s and by 1/256 otherwise, then
                    // move by 128 toward agreement between the signs of dq and each stored
                    // difference.
                    b[i] -= b[i] >> (bits == 5 ? 9 : 8);
                    if ((dq & 0x7FFF) != 0) {
                        b[i] += (dq ^ this.dq[i]) >= 0 ? 128 : -128;
                    }
                }
            }

            // Delay line of the quantized differences and reconstructed signal, in float form.
            System.arraycopy(this.dq, 0, this.dq, 1, 5);
            if (mag == 0) {
                // The float form is the exponent from bit 6 up plus a 6-bit mantissa, with 0x400
                // subtracted for negatives; a zero magnitude is stored as 0x20, or 0xFC20 when
                // negative.
                this.dq[0] = (short) (dq >= 0 ? 0x20 : 0xFC20);
            } else {
                int exp = quan(mag);
                this.dq[0] = (short) ((exp << 6) + ((mag << 6) >> exp) - (dq >= 0 ? 0 : 0x400));
            }
            this.sr[1] = this.sr[0];
            if (sr == 0) {
                this.sr[0] = 0x20;
            } else if (sr > 0) {
                int exp = quan(sr);
                this.sr[0] = (short) ((exp << 6) + ((sr << 6) >> exp));
            } else if (sr > -32768) {
                int m = -sr;
                int exp = quan(m);
                this.sr[0] = (short) ((exp << 6) + ((m << 6) >> exp) - 0x400);
            } else {
                this.sr[0] = (short) 0xFC20;
            }
            pk[1] = pk[0];
            pk[0] = pk0;

            // Tone detection and adaptation speed control.
            if (tr) {
                td = 0;
            } else {
                // td marks a tone-like signal when a[1] has fallen below -11776.
                td = (short) (a2p < -11776 ? 1 : 0);
            }
            // dms and dml are short- and long-term averages of fi, with dml scaled by 4. ap moves
            // toward 512 when the signal is small, tonal, or the averages differ by at least dml /
            // 8, and otherwise decays toward 0.
            dms += (fi - dms) >> 5;
            dml += ((fi << 2) - dml) >> 7;
            if (tr) {
                ap = 256;
            } else if (y < 1536 || td == 1 || Math.abs((dms << 2) - dml) >= (dml >> 3)) {
                ap += (0x200 - ap) >> 4;
            } else {
                ap += (-ap) >> 4;
            }
        }

        /** Index of the first power of two above the value (its bit length, at most 15). */
        private static int quan(int value) {
            int i = 0;
            // quan(0) is 0, quan(5) is 3, and anything at or above 16384 gives 15.
            while (i < 15 && value >= (1 << i)) {
                i++;
            }
            return i;
        }

        /** Product of a predictor coefficient and a value in the standard's floating-point form. */
        private static int fmult(int an, int srn) {
            // A negative coefficient's magnitude is masked to 13 bits, and a zero coefficient uses
            // mantissa 32.
            int anmag = an > 0 ? an : ((-an) & 0x1FFF);
            int anexp = quan(anmag) - 6;
            int anmant = anmag == 0 ? 32 : anexp >= 0 ? anmag >> anexp : anmag << -anexp;
            int wanexp = anexp + ((srn >> 6) & 0xF) - 13;
            // In the float-form operand, bits 0 to 5 are the mantissa and bits 6 to 9 the
            // exponent.
            int wanmant = (anmant * (srn & 077) + 0x30) >> 4;
            int retval = wanexp >= 0 ? ((wanmant << wanexp) & 0x7FFF) : (wanmant >> -wanexp);
            return (an ^ srn) < 0 ? -retval : retval;
        }
    }
}
