package com.ww.adas.download;

import java.io.File;

/**
 * Callbacks from DownLoadHelper run on a background thread.
 */
public interface DownloadProgressListener {

    /**
     * 开始下载
     *
     */
    void onStart();

    /**
     * 下载成功回调
     *
     * @param filePath
     */
    void onCompleted(File filePath);

    /**
     * 下载失败回调
     *
     * @param msg
     */
    void onError(String msg);

    /**
     * 下载中回调
     *
     * @param progress
     */
    void onProgress(int progress);

}
