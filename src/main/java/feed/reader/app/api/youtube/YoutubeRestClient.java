package feed.reader.app.api.youtube;

import httpclient.HttpUrl;
import httpclient.HttpUrlBuilder;
import httpclient.OkHttpClient;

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

import remoteconfig.RemoteConfig;

import restclient.BuiltInConverters;
import restclient.CallAdapterFactory;
import restclient.CompletableFutureCallAdapterFactory;
import restclient.DefaultCallAdapterFactory;
import restclient.OptionalConverterFactory;
import restclient.Platform;
import restclient.Retrofit;
import restclient.ServiceInvocationHandler;

import gsonconverter.GsonConverterFactory;

/**
 * Builds and caches one Retrofit client; reset() makes the next call build it again.
 */
public class YoutubeRestClient {

    private static Retrofit retrofit = null;

    public static YoutubeInterface getYoutubeInterface() {

        // This check is not synchronized, so concurrent first calls may each build a client.
        if (retrofit == null) {
            Platform platform = Platform.PLATFORM;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList customCallAdapterFactories = new ArrayList<>();
            String configuredBaseUrl = RemoteConfig.getInstance().getString("api_youtube_base_url");
            // A blank config value falls back to the public YouTube v3 endpoint. trim() throws if
            // the config value is null.
            String baseUrlString = TextUtils.isEmpty(configuredBaseUrl.trim()) ? "https://www.googleapis.com/youtube/v3/" : configuredBaseUrl;
            HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
            urlBuilder.parse(null, baseUrlString);
            HttpUrl baseUrl = urlBuilder.build();
            List pathSegments = baseUrl.pathSegments;
            // The last path segment is empty only when the URL ends in "/". Without it, relative
            // endpoint paths would replace the last segment.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            converterFactories.add(new GsonConverterFactory(new Gson()));
            OkHttpClient callFactory = new OkHttpClient();
            Executor callbackExecutor = platform.defaultCallbackExecutor();
            // Custom adapters come first, so they take priority over the defaults.
            ArrayList callAdapterFactories = new ArrayList<>(customCallAdapterFactories);
            DefaultCallAdapterFactory defaultCallAdapterFactory = new DefaultCallAdapterFactory(callbackExecutor);
            boolean hasJava8Types = platform.hasJava8Types;
            // With Java 8 types, CompletableFuture returns are also supported; the default adapter
            // always comes last.
            callAdapterFactories.addAll(hasJava8Types
                    ? Arrays.asList(new CallAdapterFactory[]{CompletableFutureCallAdapterFactory.INSTANCE, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));
            // built-in converters first, then the user converters, then the platform defaults
            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (hasJava8Types ? 1 : 0));
            BuiltInConverters builtInConverters = new BuiltInConverters();
            // This lets endpoints declare a Kotlin Unit return type.
            builtInConverters.checkForKotlinUnit = true;
            allConverterFactories.add(builtInConverters);
            allConverterFactories.addAll(converterFactories);
            // The Optional converter is added last, so Gson still handles plain types.
            allConverterFactories.addAll(hasJava8Types ? Collections.singletonList(OptionalConverterFactory.INSTANCE) : Collections.emptyList());
            retrofit = new Retrofit(callFactory, baseUrl, Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(callAdapterFactories));
        }
        // Local copy, so a concurrent reset() cannot null the client mid-call.
        Retrofit client = retrofit;
        // validate the service interface before creating its proxy
        if (!YoutubeInterface.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks every superinterface breadth-first; any generic one is rejected.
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
        // Eager validation parses every endpoint up front, so errors surface here instead of on
        // first use.
        if (client.validateEagerly) {
            Platform platform = Platform.PLATFORM;
            for (Method method : YoutubeInterface.class.getDeclaredMethods()) {
                // Default and static methods are skipped because they are not HTTP endpoints.
                if ((!platform.hasJava8Types || !method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    client.loadServiceMethod(method);
                }
            }
        }
        // Every call on the proxy is routed to the cached client through the handler.
        return (YoutubeInterface) Proxy.newProxyInstance(YoutubeInterface.class.getClassLoader(),
                new Class[]{YoutubeInterface.class}, new ServiceInvocationHandler(client));
    }

    /**
     * The next getYoutubeInterface() call rebuilds the client and rereads the config base URL.
     */
    public static void reset() {
        retrofit = null;
    }
}
