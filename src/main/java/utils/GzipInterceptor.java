/*
 * OkHttp interceptor that rebuilds each request, swapping in a fixed header set when one was given
 * and is not empty, then passes the request down the chain. If the reply's Content-Encoding header
 * contains gzip, the response is handed to AppUtils.decodeResponseBody; if that throws, the
 * original response is returned instead.
 */
package utils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.RequestBody;

public final class GzipInterceptor implements Interceptor {

    public final Headers headers;

    public GzipInterceptor(Headers headers) {
        this.headers = headers;
    }

    @Override
    public final Response intercept(Interceptor.Chain interceptorChain) throws IOException {
        okhttp3.Request request = interceptorChain.request();
        okhttp3.Request.Builder requestBuilder = request.newBuilder();
        Headers embeddedHeaders = this.headers;

        // Add headers if we have them
        if (embeddedHeaders != null && embeddedHeaders.size() > 0) {
            // Request.Builder.headers replaces every header the request had rather than adding to
            // them.
            requestBuilder.headers(embeddedHeaders);
        }

        // Add the method to this request builder
        String method = (String) request.method();
        RequestBody requestBody = (RequestBody) request.body();
        requestBuilder.method(method, requestBody);

        Response response = interceptorChain.proceed(requestBuilder.build());

        try {
            // Handle GZIP-compressed responses accordingly
            if (response.header("Content-Encoding") != null && response.header("Content-Encoding").contains("gzip")) {
                // contains is a substring test, so a header value such as gzip, deflate also takes
                // this path.
                return AppUtils.decodeResponseBody(response);
            }
        } catch (Exception ignored) {

        }

        return response;
    }
}
