/*
 * Drives one MediaCodec decoder through its lifetime. The constructor creates it, startCodec
 * configures it onto the holder's surface and starts it, onFrame feeds one input and drains every
 * ready output, and stopCodec stops and releases it. The public methods synchronize on the
 * instance, so feeding, stopping and blanking from different threads never overlap. stopCodec
 * releases the codec without creating a new one, so a later start needs a new instance.
 */
package com.ww.adas.widget.videoplayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 decoder that renders onto the SurfaceHolder. The stream brings its SPS/PPS in band; each
 * onFrame call is one whole access unit (Annex-B). When the picture size is known, the
 * SurfaceView inside frameParent is resized to keep the picture's aspect ratio.
 */
public class MediaCodecUtil {

    private static final String MIME = "video/avc";
    /**
     * Waits at most 10 ms for a free input buffer; a frame that gets none is dropped.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Each queued frame advances the timestamp by 40 ms, so timestamps follow 25 frames per second
     * whatever the arrival times.
     */
    private static final long FRAME_US = 40000;

    private final SurfaceHolder holder;
    private final RelativeLayout frameParent;
    private MediaCodec codec;
    private boolean running;
    private long presentationUs;

    public MediaCodecUtil(SurfaceHolder holder, RelativeLayout frameParent) throws IOException {
        this.holder = holder;
        this.frameParent = frameParent;
        codec = MediaCodec.createDecoderByType(MIME);
    }

    public synchronized void startCodec() {
        // The 1280×720 size only configures the decoder; the real picture size arrives through
        // INFO_OUTPUT_FORMAT_CHANGED.
        MediaFormat format = MediaFormat.createVideoFormat(MIME, 1280, 720);
        codec.configure(format, holder.getSurface(), null, 0);
        codec.start();
        // running gates onFrame and stopCodec.
        running = true;
    }

    /** Decodes one access unit; frames that come while the decoder is stopped are dropped. */
    public synchronized void onFrame(byte[] buf, int offset, int length) {
        if (!running) {
            return;
        }
        try {
            int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inIndex >= 0) {
                ByteBuffer input = codec.getInputBuffer(inIndex);
                // clear resets the position so the unit starts at offset 0, matching the offset
                // passed to queueInputBuffer.
                input.clear();
                input.put(buf, offset, length);
                codec.queueInputBuffer(inIndex, 0, length, presentationUs, 0);
                // The timestamp advances only for frames actually queued.
                presentationUs += FRAME_US;
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex;
            // Drains without waiting: each ready picture is rendered to the surface at once, and
            // negative codes other than a format change are skipped.
            while ((outIndex = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (outIndex >= 0) {
                    codec.releaseOutputBuffer(outIndex, true);
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat output = codec.getOutputFormat();
                    fitAspect(output.getInteger(MediaFormat.KEY_WIDTH), output.getInteger(MediaFormat.KEY_HEIGHT));
                }
            }
        } catch (IllegalStateException e) {
            // Codec state errors are logged rather than thrown, so the feeding thread carries on.
            e.printStackTrace();
        }
    }

    public synchronized void stopCodec() {
        if (!running) {
            return;
        }
        // Cleared before stopping so later onFrame calls return without touching the released
        // codec.
        running = false;
        try {
            codec.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // release runs even when stop has thrown.
        codec.release();
    }

    /** Paints the surface black, so the last picture does not stay after the stream stops. */
    public synchronized void renderToNull() {
        try {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void fitAspect(final int width, final int height) {
        if (frameParent == null || width <= 0 || height <= 0) {
            return;
        }
        // Posted so the views are changed on the UI thread, not on the thread calling onFrame.
        frameParent.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < frameParent.getChildCount(); i++) {
                    View child = frameParent.getChildAt(i);
                    // The parent's size is read when the runnable runs; while it is still 0, the
                    // child is left unchanged.
                    int parentW = frameParent.getWidth();
                    int parentH = frameParent.getHeight();
                    if (child instanceof SurfaceView && parentW > 0 && parentH > 0) {
                        // For a 1080×1920 parent and 1280×720 video, scale is min(0.84375, 2.67) =
                        // 0.84375, giving a centered 1080×608 child.
                        float scale = Math.min(parentW / (float) width, parentH / (float) height);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                Math.round(width * scale), Math.round(height * scale));
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        child.setLayoutParams(params);
                    }
                }
            }
        });
    }
}
