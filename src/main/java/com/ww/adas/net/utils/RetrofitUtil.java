/*
 * Builds and caches the single NetService used for requests. getNetSrvice reads the base URL from
 * the adas.baseUrl property, falling back to NetConfig.BASE_URL. It rebuilds the client and
 * service only when that URL differs from the cached one, and is synchronized so concurrent
 * callers share one instance. Requests pass through the cookie-adding interceptor, then
 * ReceivedCookiesInterceptor, then LogInterceptor.
 */
package com.ww.adas.net.utils;

import android.text.TextUtils;

import com.welrodor.utils.common.Acache;
import com.ww.adas.constans.NetConfig;
import com.ww.adas.net.service.NetService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtil {
    /**
     * System property that points the app at another server, e.g. "http://127.0.0.1:8090/"; the
     * paths of NetService are resolved from the host root, so it must end in "/" with no path.
     */
    public static final String BASE_URL_PROPERTY = "adas.baseUrl";

    /**
     * netService and baseUrl are read and written only inside the synchronized getter, so they
     * always change together.
     */
    private static NetService netService;
    private static String baseUrl;

    public static synchronized NetService getNetSrvice() {
        String url = System.getProperty(BASE_URL_PROPERTY, NetConfig.BASE_URL);
        // Example: with the property unset, a second call gets the default URL again and returns
        // the cached service; setting the property to another server makes url differ, and a new
        // client is built.
        if (netService == null || !url.equals(baseUrl)) {
            // One timeout value, in seconds, applies to connect, read and write alike.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(NetConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                    .readTimeout(NetConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                    .writeTimeout(NetConfig.DEFAULT_TIME, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        // Sends back the session cookie that ReceivedCookiesInterceptor stored.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            String cookie = Acache.get().getString("loginCookie");
                            if (!TextUtils.isEmpty(cookie)) {
                                // header() replaces any Cookie header already on the request; an
                                // empty or missing stored cookie leaves the request unchanged.
                                request = request.newBuilder().header("Cookie", cookie).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .addInterceptor(new ReceivedCookiesInterceptor())
                    .addInterceptor(new LogInterceptor())
                    .build();
            // Retrofit uses the first converter that accepts a type, so String bodies go through
            // the scalars converter as raw text and every other type falls through to Gson.
            netService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetService.class);
            // Recorded only after a successful build. If the build throws, for example on a URL
            // not ending in "/", the next call tries again.
            baseUrl = url;
        }
        return netService;
    }
}
