package utils;

import okhttp3.OkHttpClient;

/**
 * Holds the one shared OkHttpClient; AppUtils derives each request's client from it with
 * newBuilder(), so all of them share its connection pool and dispatcher threads.
 */
public final class HttpClientProvider {

    private static HttpClientProvider instance;

    public final OkHttpClient client = new OkHttpClient();

    private HttpClientProvider() {
    }

    /**
     * Synchronized so two first callers cannot build two clients, each with its own pool and
     * threads.
     */
    public static synchronized HttpClientProvider getInstance() {
        if (instance == null) {
            instance = new HttpClientProvider();
        }
        return instance;
    }
}
