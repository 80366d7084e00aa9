package com.lanvanix.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit ApiService and a main-thread Handler. The base URL is the system property
 * "lanvanix.api" when set (e.g. a local stub server), else ApiService.API_SERVER_URL.
 */
public class AppClient {
    private static ApiService apiService;
    private static String baseUrl;
    private static Handler delivery;

    /**
     * The service is rebuilt when the base URL setting changes.
     */
    public static synchronized ApiService getApiService() {
        String url = System.getProperty("lanvanix.api", ApiService.API_SERVER_URL);
        if (apiService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }

    public static synchronized Handler getDelivery() {
        if (delivery == null)
            delivery = new Handler(Looper.getMainLooper());
        return delivery;
    }
}
