/*
 * Times each request as it passes through the chain. When logEnabled is set, it logs the request,
 * the response body, the headers and the elapsed milliseconds, then returns the response
 * unchanged.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;

/**
 * 网络请求拦截器
 */
public class HttpLogInterceptor implements HttpInterceptor {
    public boolean logEnabled = false;

    public void logDebug(String msg) {
        if (logEnabled) {
            Log.d("NetHttp", getClass() + ":\n" + msg);
        }
    }


    public HttpLogInterceptor() {

    }


    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) throws IOException {
        HttpRequest request = chain.request();

        long t1 = System.nanoTime();
        logDebug(String.format("发送请求 %s on %s%n%s", request.url(), chain.connection(), request.headers()));

        HttpResponse response = chain.proceed(request);
        long t2 = System.nanoTime();

        // The peek and both format strings run even when logging is off, because logDebug checks
        // the flag only afterwards.
        HttpResponseBody responseBody = response.peekBody(1024 * 1024);

        // Nanoseconds are divided by 1e6 to give milliseconds, so 2,500,000 ns logs as 2.5ms.
        logDebug(String.format("请求url: [%s] %n返回json:【%s】 用时:%.1fms%n请求头:%s %n相应头:%s",
                response.request().url(), responseBody.string(), (t2 - t1) / 1e6d, response.request().headers(), response.headers()));
        return response;
    }
}
