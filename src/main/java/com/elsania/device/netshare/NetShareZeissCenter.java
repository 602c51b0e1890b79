/*
 * Reads the newest CSV export from a configured directory on a new background thread for each
 * call. It maps the header and last data row into a ZeissExportEntity through a Gson JsonObject,
 * then posts either the entity or the error to the one registered CallbackUI on the main thread.
 * The directory path is read when getShareData is called, not when the thread runs. Overlapping
 * calls run on separate threads, so their results can arrive in either order. The callback is read
 * only when the posted Runnable runs, so clearing it first drops the result.
 */
package com.elsania.device.netshare;

import android.os.Handler;
import android.os.Looper;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.base.DataCenter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 蔡司导出文件（共享目录 / U盘），目录为 DataCenter.getZeissShareDir()。
 * 取目录中最新（lastModified 最大）的 .csv 文件，格式：UTF-8 纯文本，逗号分隔，无引号转义；
 * 第一行为表头，列名即 ZeissExportEntity 的字段名（osAl,osAcd,osK1,osK2,osAx,osWtw,
 * odAl,odAcd,odK1,odK2,odAx,odWtw，顺序不限，缺的列为 null）；其后每行一次测量，取最后一行。
 * 例：
 *   osAl,osAcd,osK1,osK2,osAx,osWtw,odAl,odAcd,odK1,odK2,odAx,odWtw
 *   23.41,3.12,43.25,44.00,95,12.1,23.56,3.08,43.50,44.25,88,12.0
 * 读文件在后台线程，结果回到主线程。
 */
public class NetShareZeissCenter {
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CallbackUI callback;

    private NetShareZeissCenter() {
    }

    public static NetShareZeissCenter getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final NetShareZeissCenter INSTANCE = new NetShareZeissCenter();
    }

    public void setCallback(CallbackUI callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        this.callback = null;
    }

    public void getShareData() {
        final String dirPath = DataCenter.getInstance().getZeissShareDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ZeissExportEntity entity = readNewestExport(dirPath);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CallbackUI cb = callback;
                            if (cb != null) {
                                cb.onResponse(entity);
                            }
                        }
                    });
                } catch (final Exception e) {
                    LogUtils.e("Zeiss share failure : " + e);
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
            }
        }, "zeiss-share").start();
    }

    /**
     * Throws IOException when the path is null or not a directory, when the directory holds no
     * .csv file, or when the newest file has a header but no data row. Each message names the path
     * or file involved.
     */
    private ZeissExportEntity readNewestExport(String dirPath) throws IOException {
        File dir = dirPath == null ? null : new File(dirPath);
        if (dir == null || !dir.isDirectory()) {
            throw new IOException("找不到共享目录：" + dirPath);
        }
        File newest = null;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // The extension match ignores case, so DATA.CSV counts. When lastModified times
                // are equal, the file listed first wins, and listFiles gives no order guarantee.
                if (f.isFile() && f.getName().toLowerCase().endsWith(".csv")
                        && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
        }
        if (newest == null) {
            throw new IOException("共享目录中没有蔡司导出文件（.csv）：" + dirPath);
        }
        LogUtils.d("Zeiss share file : " + newest.getAbsolutePath());

        String header = null;
        String last = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(newest), StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                if (header == null) {
                    // The first non-blank line becomes the header with any byte-order-mark
                    // character stripped, so the first column name still matches its entity field.
                    header = line.replace("\uFEFF", "");
                } else {
                    // Each later non-blank line overwrites the one before, so only the final row
                    // survives the loop.
                    last = line;
                }
            }
        } finally {
            reader.close();
        }
        if (last == null) {
            throw new IOException("蔡司导出文件中没有测量数据：" + newest.getName());
        }
        // Limit -1 keeps empty trailing cells so that column positions stay aligned. Names or
        // values beyond the shorter array are dropped.
        String[] names = header.split(",", -1);
        String[] values = last.split(",", -1);
        JsonObject row = new JsonObject();
        for (int i = 0; i < names.length && i < values.length; i++) {
            // Names and values are trimmed and every value is added as a JSON string. A repeated
            // column keeps its last value because addProperty replaces the earlier one. Gson
            // ignores columns that match no entity field, and fields without a column stay null.
            row.addProperty(names[i].trim(), values[i].trim());
        }
        return gson.fromJson(row, ZeissExportEntity.class);
    }

    public interface CallbackUI {
        void onFailure(Exception e);

        void onResponse(ZeissExportEntity data);

        void onResponse();
    }
}
