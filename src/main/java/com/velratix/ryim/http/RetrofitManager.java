/*
 * Supplies one shared ApiService. getInstance lazily builds a Retrofit with Gson conversion and
 * RxJava2 call adapters. It uses the injected OkHttpClient, or else a default one with 15 s
 * connect, 30 s read and 60 s write timeouts. setOkHttpClient swaps the client by dropping the
 * cached instance, so the next getInstance rebuilds everything.
 */
package com.velratix.ryim.http;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.velratix.ryim.config.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理：Retrofit + Gson + RxJava2，接口见 ApiService
 */
public class RetrofitManager {
    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance.
     */
    private static volatile RetrofitManager instance;
    private static OkHttpClient okHttpClient;
    private final ApiService api;

    private RetrofitManager() {
        OkHttpClient client = okHttpClient;
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.APP_URL_PRETEST)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(ApiService.class);
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置请求使用的 OkHttpClient，之后的请求用它重新创建 Retrofit
     */
    public static void setOkHttpClient(OkHttpClient client) {
        synchronized (RetrofitManager.class) {
            okHttpClient = client;
            // Clearing the instance forces a rebuild with the new client; an ApiService obtained
            // earlier keeps the old client.
            instance = null;
        }
    }

    public ApiService getApi() {
        return api;
    }
}
