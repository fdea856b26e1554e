package utils;

import chain.InterceptorChain;
import http.Headers;
import http.HttpResponse;
import http.Interceptor;
import http.RequestBody;

public final class GzipInterceptor implements Interceptor {

    public final Headers headers;

    public GzipInterceptor(Headers headers) {
        this.headers = headers;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain interceptorChain) {
        network.RequestWrapper request = interceptorChain.request;
        data.YoutubeVideoDao requestBuilder = request.newBuilder();
        Headers embeddedHeaders = this.headers;

        // Add headers if we have them
        if (embeddedHeaders != null && embeddedHeaders.size() > 0) {
            // Replaces the request's headers with the stored set rather than merging; an empty set
            // leaves the originals.
            requestBuilder.headers = embeddedHeaders.newBuilder();
        }

        // Add the method to this request builder
        String method = (String) request.method;
        RequestBody requestBody = (RequestBody) request.body;
        // Method and body are carried over unchanged.
        requestBuilder.method(method, requestBody);

        // The next step of the chain receives the rebuilt request.
        HttpResponse response = interceptorChain.proceed(requestBuilder.build());

        // Any failure while decoding returns the undecoded response instead.
        try {
            // Handle GZIP-compressed responses accordingly
            if (HttpResponse.header(response, "Content-Encoding") != null && HttpResponse.header(response, "Content-Encoding").contains("gzip")) {
                return AppUtils.decodeResponseBody(response);
            }
        } catch (Exception ignored) {

        }

        return response;
    }
}
