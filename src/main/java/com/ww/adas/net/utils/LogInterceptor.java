/*
 * Logs each request, then the response URL, round-trip time and headers, and finally the whole
 * response body. It returns a copy of the response whose body is rebuilt from the text already
 * read, with the same content type.
 */
package com.ww.adas.net.utils;

import com.welrodor.utils.common.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        LogUtils.e("request:" + chain.request().toString());
        long startTime = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long endTime = System.nanoTime();
        // Elapsed nanoseconds divided by 1e6 give fractional milliseconds, so 1,500,000 ns prints
        // as 1.5ms.
        LogUtils.e(response.request().url() + "--" + (endTime - startTime) / 1e6 + "ms" + "\n" + response.headers());

        MediaType mediaType = response.body().contentType();
        // string() reads the body in full, and the rebuilt body lets later readers still get the
        // content.
        String content = response.body().string();
        LogUtils.e("response body:" + content);
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }
}
