/*
 * Downloads a URL by HTTP GET into a given directory on a thread from the download pool, reporting
 * to a DownloadProgressListener. download returns at once. The listener then gets onStart, one
 * onProgress percentage per buffer read, and finally either onCompleted with the saved file or
 * onError with the HTTP status or the exception message. Every callback runs on the pool thread,
 * so listeners that touch views must switch to the main thread themselves. The saved file is named
 * after the last segment of the connection URL.
 */
package com.ww.adas.download;

import android.text.TextUtils;

import com.welrodor.utils.common.ThreadManager;
import com.ww.adas.constans.Cache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownLoadHelper {
    public static void download(String path, String filePath, DownloadProgressListener listener) {

        // A null or empty directory returns before anything is queued, so the listener receives no
        // callback at all.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        ThreadManager.getDownloadPool()
                .execute(new Runnable() {
                    @Override
                    public void run() {

                        // Sent before connecting, so a connection failure still arrives as onStart
                        // followed by onError.
                        listener.onStart();

                        FileOutputStream fos = null;
                        InputStream is = null;
                        try {
                            URL url = new URL(path);
                            // 创建连接
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            // 4000 ms bounds only the connect phase; setConnectTimeout does not
                            // limit reading the body.
                            conn.setConnectTimeout(4 * 1000);
                            conn.setDoInput(true);
                            // No output: on Android an output-enabled GET is sent as a POST.
                            conn.setDoOutput(false);
                            conn.setRequestMethod("GET");
                            conn.setRequestProperty("Charset", "utf-8");
                            conn.connect();

                            // getFile returns the URL's path and any query string. The text after
                            // the last separator becomes the name, e.g. /files/app.apk gives
                            // app.apk, and an existing file of that name in filePath is
                            // overwritten.
                            String fileName = conn.getURL().getFile();
                            fileName = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1);

                            File saveFile = new File(filePath, fileName);

                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                // The file is created only for a 200 reply.
                                fos = new FileOutputStream(saveFile);
                                is = conn.getInputStream();
                                // 获取大小
                                int fileSize = conn.getContentLength();
                                int byteSum = 0;
                                int byteRead = 0;
                                BufferedInputStream bis = new BufferedInputStream(is);
                                // 缓冲区
                                byte[] buf = new byte[1024];
                                // 循环读取
                                while ((byteRead = bis.read(buf)) != -1) {
                                    byteSum += byteRead;
                                    fos.write(buf, 0, byteRead);
                                    // Integer maths: 512 of 2048 bytes gives 25. A zero length
                                    // throws ArithmeticException, which goes to onError. The
                                    // product is a long, so files over 21 MB do not overflow it.
                                    listener.onProgress((int) (byteSum * 100L / fileSize));
                                }
                                // The streams are closed here and again, on any failure, in finally.
                                fos.close();
                                is.close();
                                bis.close();
                                // onCompleted is called inside the try, so an exception thrown by
                                // the listener here is caught and reported again through onError.
                                listener.onCompleted(saveFile);
                                // Returning still runs finally, which closes both streams a second
                                // time; closing an already closed stream has no effect.
                                return;
                            }
                            // Any status other than 200, including 206, ends here with a message
                            // such as "HTTP 404" and writes no file.
                            listener.onError("HTTP " + conn.getResponseCode());
                        } catch (Exception e) {
                            // getMessage can be null, so onError implementations must accept a
                            // null message.
                            listener.onError(e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // Close failures are only logged, because the listener has already
                            // been told the outcome.
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                });
    }


    private void writeToFile(Response<ResponseBody> response, DownloadProgressListener listener) {

        listener.onStart();
        File file = new File(Cache.CACHE_APK_DIR, "test.apk");
        InputStream is = response.body().byteStream();
        long count = response.body().contentLength();
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int len = 0;
            byte[] buff = new byte[1024];
            long total = 0;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
                total += len;
                listener.onProgress((int) (total * 100 / count));
                if ((int) (total * 100 / count) == 100) {
                    listener.onCompleted(file);
                }

            }
        } catch (Exception e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
