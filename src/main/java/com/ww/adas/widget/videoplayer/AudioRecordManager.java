/*
 * Captures 8 kHz mono 16-bit microphone audio, passes each read through G726Util.encode and sends
 * the result over a SocketClient behind a 26-byte header. The constructor stores the 6-byte array
 * that goes into every header, stores the client and builds the AudioRecord. startRecord launches
 * one worker thread running recordRunnable, which loops while isStart is true. stopRecord drops
 * the client, ends the thread, releases the recorder and closes the file stream. Because the
 * recorder is built only in the constructor, recording again needs a new instance.
 */
package com.ww.adas.widget.videoplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/adas.g726";

    // 静态单例
    private static AudioRecordManager mInstance;
    // 音频录制对象
    private AudioRecord mRecorder;
    // 录制音频数据buffer初始大小
    private int bufferSize;
    private boolean isStart = false;
    /**
     * The first six bytes of this array fill header bytes 8 to 13. An array shorter than six makes
     * addG726head throw, and that ends the recording thread.
     */
    private byte[] simByteArray = new byte[6];
    private Thread recordThread;
    private DataOutputStream dos;

    public AudioRecordManager(byte[] simByteArray, SocketClient client) {
        this.simByteArray = simByteArray;
        this.recordClient = client;
        initParams();
    }

    /**
     * The recorder's buffer is twice the minimum byte size, i.e. bufferSize 16-bit samples, so one
     * read of bufferSize shorts fits in it.
     */
    private void initParams() {

        // 获取音频录制最小缓冲区大小
        bufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        //通过初始化的参数创建录音对象
        mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);

    }


    /**
     * 停止并销毁录制线程
     */
    private void destroyThread() {
        try {
            isStart = false;
            // Only a thread in the RUNNABLE state is slept on and interrupted; the caller waits
            // 500 ms first, giving the loop time to see isStart false. The reference is dropped in
            // every case, so startThread creates a fresh thread.
            if (null != recordThread
                    && Thread.State.RUNNABLE == recordThread.getState()) {
                try {
                    Thread.sleep(500);
                    recordThread.interrupt();
                } catch (Exception e) {
                    recordThread = null;
                }
            }
            recordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recordThread = null;
        }

    }

    /**
     * 录制线程
     */
    Runnable recordRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                //设置线程的优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                short[] tempData = new short[bufferSize];
                // 编码输出缓冲
                byte[] dataBuffer = new byte[bufferSize * 5];

                // If the AudioRecord did not initialise, stopRecord closes the client and the
                // thread ends before any recording.
                if (mRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                    stopRecord();
                    return;
                }

                mRecorder.startRecording();

                while (isStart) {
                    if (null != mRecorder) {

                        // The read asks for up to bufferSize samples. Invalid-operation and
                        // bad-value results retry, while 0 or -1 ends the loop without stopping
                        // the recorder.
                        int bufferRead = mRecorder.read(tempData, 0, bufferSize);

                        // 读取出错时重新读取
                        if (bufferRead == AudioRecord.ERROR_INVALID_OPERATION
                                || bufferRead == AudioRecord.ERROR_BAD_VALUE) {
                            continue;
                        } else if (bufferRead == 0 || bufferRead == -1) {
                            break;
                        }
                        // pcm转码
                        int encoded = G726Util.encode(dataBuffer, tempData, bufferRead);
                        // 每帧发送本次编码出的字节（640个采样为400字节）
                        byte[] realData = Arrays.copyOf(dataBuffer, encoded);

                        // The header's length field carries the encoded byte count, e.g. 400
                        // becomes bytes 0x01 0x90.
                        byte[] head = addG726head(realData.length);

                        byte[] target = InputStreamUtils.byteMerger(head, realData);

                        // Once stopRecord has nulled recordClient, frames still being encoded are
                        // dropped instead of sent.
                        if (null != recordClient) {
                            recordClient.send(target);
                        }

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    String mPath = "";

    private SocketClient recordClient;

    /**
     * 包序列号
     */
    short sequenceNumber = 0;

    /**
     * 添加报文头，目前写死全部信息
     *
     * @param dataLength 数据长度
     * @return 26字节的报文头
     */
    public byte[] addG726head(int dataLength) {
        // Layout, with every multi-byte field big-endian: bytes 0 to 5 fixed, 6 to 7 sequence, 8
        // to 13 simByteArray, 14 to 15 fixed, 16 to 23 current time in milliseconds, 24 to 25 data
        // length. Lengths above 65535 keep only their low 16 bits.
        byte[] head = new byte[26];
        // 前置标识
        head[0] = (byte) 0x30;
        head[1] = (byte) 0x31;
        head[2] = (byte) 0x63;
        head[3] = (byte) 0x64;
        // 数据标识
        // 第四段
        head[4] = (byte) 0x81;
        head[5] = (byte) 0x88;
        // 第五段
        // 序列号
        head[6] = (byte) ((sequenceNumber >>> 8) & 0xff);
        head[7] = (byte) ((sequenceNumber >>> 0) & 0xff);
        // 第六段
        head[8] = simByteArray[0];
        head[9] = simByteArray[1];
        head[10] = simByteArray[2];
        head[11] = simByteArray[3];
        head[12] = simByteArray[4];
        head[13] = simByteArray[5];
        // 第七段
        head[14] = (byte) 0x21;
        head[15] = (byte) 0x30;

        // 时间
        // 第八段
        long nowLong = System.currentTimeMillis();
        head[16] = (byte) ((nowLong >>> 56) & 0xffL);
        head[17] = (byte) ((nowLong >>> 48) & 0xffL);
        head[18] = (byte) ((nowLong >>> 40) & 0xffL);
        head[19] = (byte) ((nowLong >>> 32) & 0xffL);
        head[20] = (byte) ((nowLong >>> 24) & 0xffL);
        head[21] = (byte) ((nowLong >>> 16) & 0xffL);
        head[22] = (byte) ((nowLong >>> 8) & 0xffL);
        head[23] = (byte) ((nowLong >>> 0) & 0xffL);

        // 数据长度
        head[24] = (byte) ((dataLength >>> 8) & 0xff);
        head[25] = (byte) ((dataLength >>> 0) & 0xff);

        // The short counter wraps: after 32767 it becomes -32768, written as 0x80 0x00, and after
        // -1 it returns to 0.
        sequenceNumber += 1;
        sequenceNumber = (short) (sequenceNumber & 0xffff);
        return head;

    }

    /**
     * 以追加方式写入文件
     *
     * @param path 本地音频路径
     * @param data 音频数据
     */
    private void writeFile(String path, byte[] data) {
        try {
            FileOutputStream fos = new FileOutputStream(path, true);
            FileChannel fc = fos.getChannel();
            fc.write(ByteBuffer.wrap(data));
            fc.force(true);
            fc.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setPath() throws Exception {
        // Any earlier file at PATH is deleted and recreated empty, so each recording starts a new
        // file; dos stays open until stopRecord closes it.
        File file = new File(PATH);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        dos = new DataOutputStream(new FileOutputStream(file, true));

    }

    /**
     * 开始录音
     **/
    public void startRecord() {
        try {
            // The stream does not depend on the file, so it starts even if the file cannot be made.
            startThread();
            setPath();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startThread() {
        // 录音之前停止并销毁线程，保证线程的最新性
        destroyThread();
        isStart = true;
        // destroyThread always leaves recordThread null, so this check passes and one new thread
        // starts per call.
        if (recordThread == null) {
            recordThread = new Thread(recordRunnable);
            recordThread.start();
            Log.e("audio-tag", "startThread：");
        }
    }

    /**
     * 关闭录音传输连接
     */
    public synchronized void closeRecordConnect() {
        try {
            if (recordClient != null) {
                recordClient.close();
            }
            Log.e("mediaPlay", "closeConnect-try");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The field is nulled even if close throws, so the recording loop stops sending.
            recordClient = null;

        }
    }

    /**
     * 停止录音
     **/
    public synchronized void stopRecord() {
        try {

            closeRecordConnect();
            // 销毁录制线程
            destroyThread();

            if (mRecorder != null) {
                // stop is skipped for a recorder that never initialised, but release runs either
                // way.
                if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    mRecorder.stop();
                }
                if (mRecorder != null) {
                    mRecorder.release();
                }
            }
            if (dos != null) {
                dos.flush();
                dos.close();
            }

            Log.e("audio-tag", "stopRecord：正常关闭");
        } catch (Exception e) {

            e.printStackTrace();
            Log.e("audio-tag", "stopRecord：说明有异常了");

        }
    }


}
