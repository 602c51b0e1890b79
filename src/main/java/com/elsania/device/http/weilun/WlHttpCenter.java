/*
 * 伟伦筛查仪（新）通过 HTTP 提供 CSV：GET DataCenter.getWeilunUrl()（即 CSV 文件的地址）。
 * 代码里没有 CSV 格式，这里约定：第一行为列名，之后每行一次测量，取最后一行；列名（不分大小写、顺序不限）：
 *   R_SPH,R_CYL,R_AXIS,R_SE,L_SPH,L_CYL,L_AXIS,L_SE,PD
 * 分别是右眼球镜、柱镜、轴位、等效球镜，左眼同上，瞳距。某眼球镜为空表示该眼未测。例：
 *   R_SPH,R_CYL,R_AXIS,R_SE,L_SPH,L_CYL,L_AXIS,L_SE,PD
 *   -1.25,-0.50,180,-1.50,-1.00,-0.25,175,-1.13,62
 */
package com.elsania.device.http.weilun;

import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.eyehealth.base.DataCenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches one CSV from the configured URL, turns its last row into an EyeResultBean, and reports
 * the outcome through the single CallbackUI registered on the instance returned by getInstance.
 */
public class WlHttpCenter {
    private static final WlHttpCenter INSTANCE = new WlHttpCenter();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * The field is volatile because the OkHttp worker thread reads it while other threads set or
     * clear it. Each handler copies it once into a local, so a concurrent removeCallback cannot
     * null it between the check and the call.
     */
    private volatile CallbackUI callback;

    public interface CallbackUI {
        void onFailure(Exception e);

        // 设备有应答但 CSV 里没有测量数据
        void onResponse();

        void onResponse(EyeResultBean bean);
    }

    public static WlHttpCenter getInstance() {
        return INSTANCE;
    }

    public void setCallback(CallbackUI callback) {
        this.callback = callback;
    }

    public void removeCallback() {
        callback = null;
    }

    /**
     * 在 OkHttp 的工作线程里请求并解析，结果从该线程回调
     */
    public void getCsvData() {
        // The URL is read from DataCenter on every call. The request is built on the caller's
        // thread, so an exception from Request.Builder for an unusable URL reaches the caller, not
        // onFailure.
        Request request = new Request.Builder().url(DataCenter.getInstance().getWeilunUrl()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CallbackUI ui = callback;
                if (ui != null) {
                    ui.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                CallbackUI ui = callback;
                try {
                    // A non-2xx status is turned into an IOException so that it reaches onFailure
                    // through the same catch as read and parse errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    EyeResultBean bean = parseCsv(response.body().string());
                    if (ui == null) {
                        return;
                    }
                    if (bean == null) {
                        ui.onResponse();
                    } else {
                        ui.onResponse(bean);
                    }
                } catch (Exception e) {
                    if (ui != null) {
                        ui.onFailure(e);
                    }
                } finally {
                    // Closing the response in finally releases the connection on every path,
                    // including the early return when no listener is set.
                    response.close();
                }
            }
        });
    }

    /**
     * Returns null only when there are fewer than two non-blank lines, that is, no header plus at
     * least one data row. Otherwise it builds a bean from the header and the final line and
     * ignores any rows in between.
     */
    private static EyeResultBean parseCsv(String csv) {
        List<String> lines = new ArrayList<>();
        for (String line : csv.split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.size() < 2) {
            return null;
        }
        // Limit -1 keeps trailing empty cells, so "a,b," yields three cells and a blank last value
        // still lines up with its column.
        String[] header = lines.get(0).split(",", -1);
        String[] values = lines.get(lines.size() - 1).split(",", -1);
        Map<String, String> row = new HashMap<>();
        // Columns are paired only up to the shorter array: surplus header names get no entry and
        // read back as null, and surplus values are ignored. Keys are trimmed and upper-cased, so
        // " r_sph" becomes R_SPH, and a repeated name keeps its rightmost value.
        for (int i = 0; i < header.length && i < values.length; i++) {
            row.put(header[i].trim().toUpperCase(), values[i].trim());
        }

        EyeResultBean bean = new EyeResultBean();
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        // An eye counts as measured only when its sphere cell is non-empty. The cylinder, axis and
        // SE cells are copied as they are, so each may be an empty string, or null if its column
        // is absent.
        if (!isEmpty(row.get("R_SPH"))) {
            OrEyes orEyes = new OrEyes();
            orEyes.setOr_s(row.get("R_SPH"));
            orEyes.setOr_c(row.get("R_CYL"));
            orEyes.setOr_a(row.get("R_AXIS"));
            orEyesMap.put(0, orEyes);
            bean.setOrEar(row.get("R_SE"));
        }
        if (!isEmpty(row.get("L_SPH"))) {
            OlEyes olEyes = new OlEyes();
            olEyes.setOl_s(row.get("L_SPH"));
            olEyes.setOl_c(row.get("L_CYL"));
            olEyes.setOl_a(row.get("L_AXIS"));
            olEyesMap.put(0, olEyes);
            bean.setOlEal(row.get("L_SE"));
        }
        bean.setOrEyesMap(orEyesMap);
        bean.setOlEyesMap(olEyesMap);
        bean.setPd(row.get("PD"));
        return bean;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
