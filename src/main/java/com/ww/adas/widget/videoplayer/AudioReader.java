/*
 * Plays 8 kHz mono 16-bit PCM through a streaming AudioTrack and can copy what it writes to a .pcm
 * file. init must run first: it creates and starts the track and sets minBufSize, and both
 * playAudioTrack overloads and the recording thread rely on these. startRecord spawns a thread
 * that loops, writing one buffer to the track and to the file, until stopRecord clears the shared
 * flag. release stops and frees the track.
 */
package com.ww.adas.widget.videoplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.util.Log;

import com.welrodor.utils.common.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioReader {
    private String TAG = "audioReder";
    private int mFrequency = 8000;
    private int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    private int mSampBit = AudioFormat.ENCODING_PCM_16BIT;

    private AudioTrack mAudioTrack;
    int minBufSize;


    public void init() {

        try {

            // Calling init again releases the previous track first, so only one track is held at a
            // time.
            if (mAudioTrack != null) {
                release();
            }

            // The track is sized to the smallest buffer the device accepts for this format.
            minBufSize = AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit);

            //创建AudioTrack对象
            mAudioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    mFrequency,
                    mChannel,
                    mSampBit,
                    minBufSize,
                    AudioTrack.MODE_STREAM);
            //调用play()开始播放
            mAudioTrack.play();

        } catch (IllegalArgumentException e) {
            // On a bad-argument or bad-state failure mAudioTrack may stay null or keep a track
            // that does not play, and later writes then fall into their catch blocks.
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogUtils.i("exception in AudioReader:" + e.getLocalizedMessage());
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (null != mAudioTrack) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * 播放字节音频数据
     *
     * @param buffer   音频数据
     * @param position 偏移
     * @param size     大小
     */
    public void playAudioTrack(byte[] buffer, int position, int size) {
        // Null or empty input is ignored, and failures such as a missing track are caught and only
        // logged.
        if (null == buffer || buffer.length == 0) return;
        try {
            mAudioTrack.write(buffer, position, size);
        }  catch (Exception e) {
            Log.i("MyAudioTrack", "catch exception...");
        }

    }

    /**
     * 播放short音频数据
     *
     * @param buffer   音频数据
     * @param position 偏移
     * @param size     大小
     */
    public void playAudioTrack(short[] buffer, int position, int size) {

        if (null == buffer || buffer.length == 0) return;

        try {
            // In this overload position and size count 16-bit samples, not bytes.
            mAudioTrack.write(buffer, position, size);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MyAudioTrack", "catch exception...");
        }

    }

    private File pcmFile;
    private boolean mWhetherRecord;

    /**
     * 开始录制
     */
    public void startRecord() {

        // The file sits at the external storage root; FileOutputStream below opens it without
        // append, so each run replaces the last file.
        pcmFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "audioRecord.pcm");//创建pcm文件

        //设置标识
        mWhetherRecord = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //调用startRecording()方法设置录制标识
                startRecording();

                //循环写入，标识被清除时停止
                Log.e(TAG, "run: 进入线程开始录制");
                try {
                    FileOutputStream os = new FileOutputStream(pcmFile);

                    // The buffer holds minBufSize bytes, so its length is 0 if init never ran.
                    byte[] bs = new byte[minBufSize];
                    while (mWhetherRecord) {
                        Log.e(TAG, "run: 不断的写入文件");

                        // The same buffer goes to the track and to the file on each pass, which
                        // keeps the two in step.
                        mAudioTrack.write(bs, 0, bs.length);//自身的播放

                        os.write(bs);//自己保存下来
                        os.flush();
                    }

                    Log.e(TAG, "run: 暂停录制");
                    // The loop ends only after another thread calls stopRecord; the stream is then
                    // flushed and closed before addHeadData runs.
                    stopRecord();

                    os.flush();
                    os.close();
                    addHeadData();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    stopRecord();
                    //出现异常停掉
                    Log.e(TAG, "run: FileNotFoundException");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "run: IOException");
                }


            }
        }).start();
    }

    public void stopRecord() {
        //设置标识
        mWhetherRecord = false;
    }

    /**
     * 开始录制
     */
    private void startRecording() {
        //设置标识
        mWhetherRecord = true;
    }

    public AudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    /**
     * 返回最小缓冲区大小的两倍
     */
    public int getPrimePlaySize() {
        // The size is recomputed on each call rather than read from minBufSize, so it works before
        // init; e.g. a minimum of 1280 bytes returns 2560.
        return AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit) * 2;
    }

    //wav头写入，暂为空实现
    private void addHeadData(){

    }
}
