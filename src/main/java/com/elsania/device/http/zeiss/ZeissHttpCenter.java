/*
 * Fetches one JSON reading over HTTP from a configured URL, decodes it with Gson into ZeissData,
 * and hands it to one registered CallbackUI on the Android main thread. getZeissData builds the
 * request and enqueues it on OkHttp. Every outcome, whether a URL, transport, status, empty-body
 * or parse failure, ends either in failure or in a posted onResponse. The callback is read inside
 * the posted Runnable, so a listener removed before the main thread runs it receives nothing.
 */
package com.elsania.device.http.zeiss;

import android.os.Handler;
import android.os.Looper;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.base.DataCenter;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 蔡司生物测量仪（HTTP）：GET DataCenter.getZeissUrl()，设备回一个 JSON 对象，
 * 字段即 ZeissData 的字段（l_axial_length_mean、l_acd_mean、l_radius_r1 … 及 r_* 同名字段）。
 * 请求在 OkHttp 的线程上，结果回到主线程。
 */
public class ZeissHttpCenter {
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The field is read only inside Runnables posted to the main thread, so setCallback and
     * removeCallback calls made on the main thread take effect in order.
     */
    private CallbackUI callback;

    private ZeissHttpCenter() {
    }

    public static ZeissHttpCenter getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * With the holder idiom, the instance, together with its client and main-thread Handler, is
     * created on the first getInstance call, and class initialisation makes that creation
     * thread-safe.
     */
    private static class Holder {
        private static final ZeissHttpCenter INSTANCE = new ZeissHttpCenter();
    }

    public void setCallback(CallbackUI callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void getZeissData() {
        Request request;
        try {
            // An exception from building an empty or malformed URL is caught here, so it reaches
            // the callback like any other failure.
            request = new Request.Builder().url(DataCenter.getInstance().getZeissUrl()).get().build();
        } catch (Exception e) {
            failure(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check so that error replies are logged as
                    // well.
                    String body = response.body().string();
                    LogUtils.d("Zeiss response : " + response.code() + " " + body);
                    if (!response.isSuccessful()) {
                        failure(new IOException("蔡司设备返回 HTTP " + response.code()));
                        return;
                    }
                    // Gson returns null for an empty body, which is reported as a separate
                    // failure; malformed JSON throws and lands in the catch below.
                    final ZeissData data = gson.fromJson(body, ZeissData.class);
                    if (data == null) {
                        failure(new IOException("蔡司设备没有返回数据"));
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CallbackUI cb = callback;
                            if (cb != null) {
                                cb.onResponse(data);
                            }
                        }
                    });
                } catch (Exception e) {
                    failure(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failure(final Exception e) {
        LogUtils.e("Zeiss failure : " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CallbackUI cb = callback;
                if (cb != null) {
                    cb.onFailure(e);
                }
            }
        });
    }

    public interface CallbackUI {
        void onFailure(Exception e);

        void onResponse(ZeissData data);

        void onResponse();
    }
}
