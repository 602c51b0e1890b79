/*
 * Builds and caches one Retrofit ApiService for the server URL held in DataCenter, with Gson for
 * bodies and RxJava 2 call adapters.
 */
package com.elsania.eyehealth.base.net;

import android.text.TextUtils;

import com.elsania.eyehealth.base.DataCenter;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    private static ApiService apiService;
    private static String baseUrl;

    /** Built once per base URL (the URL comes from state). */
    public static synchronized ApiService getApiService() {
        String url = DataCenter.getInstance().getServerUrl();
        // The URL is re-read on every call, so changing it in DataCenter swaps in a new service on
        // the next call; synchronized keeps the check and both field writes together across
        // threads.
        if (apiService == null || !TextUtils.equals(url, baseUrl)) {
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }
}
