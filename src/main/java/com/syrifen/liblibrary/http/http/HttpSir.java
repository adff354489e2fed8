package com.syrifen.liblibrary.http.http;

import android.text.TextUtils;

import com.syrifen.liblibrary.http.intercept.HttpInterceptInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services over one shared OkHttp client, and the interceptors Http asks for.
 */
public class HttpSir {
    private static volatile HttpSir instance;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(new HttpLogInterceptor())
            .build();

    private final Map<Class<?>, HttpInterceptInterface> interceptors = new ConcurrentHashMap<>();

    public static HttpSir getInstance() {
        if (instance == null) {
            synchronized (HttpSir.class) {
                if (instance == null) {
                    instance = new HttpSir();
                }
            }
        }
        return instance;
    }

    /**
     * An empty baseUrl is for services that only take full urls (@Url).
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(TextUtils.isEmpty(baseUrl) ? "http://localhost/" : baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * No interceptor is set as the default: Http.request then needs an interceptor class.
     */
    public HttpInterceptInterface getDefaultInterceptor() {
        return null;
    }

    /**
     * One instance per class, made on first ask.
     */
    public HttpInterceptInterface getInterceptor(Class<? extends HttpInterceptInterface> cls) {
        HttpInterceptInterface interceptor = interceptors.get(cls);
        if (interceptor == null) {
            try {
                interceptor = cls.newInstance();
            } catch (Exception e) {
                return null;
            }
            interceptors.put(cls, interceptor);
        }
        return interceptor;
    }

    /**
     * Cancels the calls whose request tag is ownerId.
     */
    public static void cancel(int ownerId) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (Integer.valueOf(ownerId).equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (Integer.valueOf(ownerId).equals(call.request().tag())) call.cancel();
        }
    }
}
