/*
 * Builds one shared Retrofit client for the YouTube API on first use and hands out
 * YoutubeInterface proxies from it. The base URL comes from remote config, falling back to the
 * public YouTube v3 endpoint when the configured value is blank. Both methods lock on the class,
 * so after reset clears the cached client, the next getYoutubeInterface call reads the config
 * again and rebuilds.
 */
package feed.reader.app.api.youtube;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import config.RemoteConfig;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class YoutubeRestClient {

    /**
     * Cached client; null until the first build and again after reset.
     */
    private static Retrofit retrofit = null;

    public static synchronized YoutubeInterface getYoutubeInterface() {

        // The check runs under the class lock, so concurrent first calls build one client.
        if (retrofit == null) {
            String configuredBaseUrl = RemoteConfig.getInstance().getString("api_youtube_base_url");
            // A whitespace-only value such as " " counts as unset and selects the default.
            String baseUrlString = TextUtils.isEmpty(configuredBaseUrl.trim()) ? "https://www.googleapis.com/youtube/v3/" : configuredBaseUrl;
            HttpUrl baseUrl = HttpUrl.get(baseUrlString);
            List pathSegments = baseUrl.pathSegments();
            // Relative @GET paths resolve against the base URL, so it must end in /:
            // ".../youtube/v3/" gives a last segment of "" and passes, while ".../youtube/v3"
            // would throw here.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            OkHttpClient callFactory = new OkHttpClient();
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(callFactory)
                    .addConverterFactory(GsonConverterFactory.create(new Gson())).build();
        }
        Retrofit client = retrofit;
        // validate the service interface before creating its proxy
        if (!YoutubeInterface.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks the interface and its superinterfaces breadth first, rejecting any that has type
        // parameters before the proxy is made.
        ArrayDeque<Class<?>> interfacesToCheck = new ArrayDeque<>(1);
        interfacesToCheck.add(YoutubeInterface.class);
        while (!interfacesToCheck.isEmpty()) {
            Class<?> candidate = interfacesToCheck.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != YoutubeInterface.class) {
                    builder.append(" which is an interface of ");
                    builder.append(YoutubeInterface.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(interfacesToCheck, candidate.getInterfaces());
        }
        // Each call returns a new proxy over the same cached client.
        return client.create(YoutubeInterface.class);
    }

    public static synchronized void reset() {
        retrofit = null;
    }
}
