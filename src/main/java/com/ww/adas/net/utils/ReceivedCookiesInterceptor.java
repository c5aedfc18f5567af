/*
 * After each response, stores the name=value pair of the first Set-Cookie header through Acache
 * under "loginCookie". The response passes on unchanged.
 */
package com.ww.adas.net.utils;

import com.welrodor.utils.common.Acache;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        List<String> cookies = originalResponse.headers("set-cookie");
        if (!cookies.isEmpty()) {
            // Only the text before the first ';' is kept, so "SID=abc; Path=/" stores "SID=abc".
            String mCookie = cookies.get(0).split(";")[0];
            Acache.get().setCache("loginCookie", mCookie);
        }
        return originalResponse;
    }
}
