/*
 * Runs an embedded NanoHTTPD server on port 9988 that receives measurement uploads from one kind
 * of device, chosen by the code passed in, and republishes them on the default EventBus. serve()
 * parses each request body, deserializes the raw body stored under postData into that device's
 * entity class with Gson, posts the object, and returns the reply that device expects. The
 * WAN_LING protocol differs: it wraps payloads in an MLMCommunic envelope and routes by URI to an
 * auth step or a data step, where postData() converts the first measurement into an EyeResultBean.
 * A request that matches no branch, or that throws, gets the base class's default response.
 */
package com.elsania.device.http;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.http.entity.AskData;
import com.elsania.device.http.entity.Hydata;
import com.elsania.device.http.entity.LJData;
import com.elsania.device.http.entity.SWdata;
import com.elsania.device.http.entity.SysData;
import com.elsania.device.http.wanling.Auth;
import com.elsania.device.http.wanling.Datas;
import com.elsania.device.http.wanling.MLMCommunic;
import com.elsania.device.http.wanling.MeasureResult;
import com.elsania.device.http.wanling.Token;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class HttpService extends NanoHTTPD {
    Gson gson = new Gson();
    private int dev_code;

    public HttpService(int dev_code) {
        // The port is fixed, so only one instance can listen at a time; HttpServerCenter keeps a
        // single one.
        super(9988);
        this.dev_code = dev_code;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Overwriting the request's content-type before parseBody makes NanoHTTPD treat the body
        // as raw UTF-8 text and store it under the postData key instead of decoding it as form
        // fields.
        if (dev_code == HttpServerCenter.A_ASK) {
            session.getHeaders().put("content-type", "application/json;charset=utf-8");
        }
        try {
            Method method = session.getMethod();
            String uri = session.getUri();
            HashMap<String, String> map = new HashMap<>();
            LogUtils.d("接收数据：uri = " + uri + "，请求方式：method = " + method);
            LogUtils.d("接收数据：headers = " + session.getHeaders().toString());
            LogUtils.d("接收数据：线程 = " + Thread.currentThread().getName());
            // parseBody fills map with the raw body under postData for non-form POST bodies. Each
            // branch below reads that key and falls through to the default response when it is
            // absent or empty.
            session.parseBody(map);
            if (dev_code == HttpServerCenter.A_SUOER) {
                if (map.size() > 0 && !TextUtils.isEmpty(map.get("postData"))) {
                    String postData = map.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    SWdata sWdata = gson.fromJson(postData, SWdata.class);
                    // Subscribers to SWdata receive the parsed object; the reply does not depend
                    // on its content.
                    EventBus.getDefault().post(sWdata);
                    return Response.newFixedLengthResponse(Status.OK, "text/plain", "{\"code\":0}");
                }
            } else if (dev_code == HttpServerCenter.A_LJ) {
                if (map.size() > 0 && !TextUtils.isEmpty(map.get("postData"))) {
                    String postData = map.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    LJData ljData = gson.fromJson(postData, LJData.class);
                    LogUtils.d("接收数据：hyData = " + ljData.toString());
                    EventBus.getDefault().post(ljData);
                    return Response.newFixedLengthResponse(Status.OK,
                            "text/plain", "{\"status\": \"success\",\"message\":\"数据上传成功\"}");
                }
            } else if (dev_code == HttpServerCenter.A_HUO_YAN) {
                if (map.size() > 0 && !TextUtils.isEmpty(map.get("postData"))) {
                    String postData = map.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    Hydata hyData = gson.fromJson(postData, Hydata.class);
                    LogUtils.d("接收数据：hyData = " + hyData.toString());
                    EventBus.getDefault().post(hyData);
                    return Response.newFixedLengthResponse(Status.OK, "text/plain", "{\"code\":0}");
                }
            } else if (dev_code == HttpServerCenter.A_SYS) {
                if (map.size() > 0 && !TextUtils.isEmpty(map.get("postData"))) {
                    String postData = map.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    SysData sysData = gson.fromJson(postData, SysData.class);
                    EventBus.getDefault().post(sysData);
                    // The same fixed reply is sent for every upload, whatever the parsed data
                    // holds.
                    String resp = "{\"jsonrpc\":\"2.0\",\"id\":1001}";
                    LogUtils.d("回复数据给设备:" + resp);
                    return Response.newFixedLengthResponse(Status.OK, "text/plain", resp);
                }
            }else if (dev_code == HttpServerCenter.A_ASK) {
                if (map.size() > 0 && !TextUtils.isEmpty(map.get("postData"))) {
                    String postData = map.get("postData");
                    LogUtils.d("接收数据：postData = " + postData);
                    AskData askData = gson.fromJson(postData, AskData.class);
                    EventBus.getDefault().post(askData);
                    String resp = "{\"code\":200,\"message\":\"上传成功\", \"data\":null}";
                    LogUtils.d("回复数据给设备:" + resp);
                    return Response.newFixedLengthResponse(Status.OK, "text/plain", resp);
                }
            } else if (dev_code == HttpServerCenter.WAN_LING) {
                // Only POST requests are handled for this device; other methods get the default
                // response.
                if (method == Method.POST) {
                    if (map.size() > 0) {
                        String postData = map.get("postData");
                        LogUtils.d("接收数据：postData = " + postData);
                        if (!TextUtils.isEmpty(postData)) {
                            MLMCommunic data = gson.fromJson(postData, MLMCommunic.class);
                            // The envelope's data field is itself a JSON string, which is parsed
                            // again according to the URI.
                            if (data != null && !TextUtils.isEmpty(data.getData())) {
                                String mlmData = data.getData();
                                switch (uri) {
                                    case "/auth":
                                        Auth auth = gson.fromJson(mlmData, Auth.class);
                                        // Only the one name and password pair checked here is
                                        // accepted. A mismatch breaks out of the switch, and the
                                        // request gets the default response instead of an error
                                        // reply.
                                        if (TextUtils.equals(auth.getName(), "test") && TextUtils.equals(auth.getPwd(), "123")) {
                                            data.setStat("succ");
                                            Token token = new Token(auth.getName(), auth.getPwd());
                                            // The reply reuses the request envelope, so its other
                                            // fields are echoed back, with data replaced by the
                                            // serialized Token.
                                            data.setData(gson.toJson(token));
                                            LogUtils.d("响应数据" + gson.toJson(data));
                                            Response response = Response.newFixedLengthResponse(Status.OK,
                                                    "text/plain", gson.toJson(data));
                                            response.addHeader("Content-Type", "application/json;charset=utf-8");
                                            return response;
                                        }
                                        break;
                                    case "/data":
                                        Datas datas = gson.fromJson(mlmData, Datas.class);
                                        // Only the first measurement is used. An empty Items list
                                        // throws, and the catch below turns that into the default
                                        // response.
                                        MeasureResult measureResult = datas.Items.get(0);
                                        postData(measureResult);
                                        // A fresh envelope carries only the request's func and the
                                        // succ status back to the device.
                                        MLMCommunic backData = new MLMCommunic();
                                        backData.setFunc(data.getFunc());
                                        backData.setStat("succ");
                                        Response response = Response.newFixedLengthResponse(Status.OK,
                                                "text/plain", gson.toJson(backData));
                                        response.addHeader("Content-Type", "application/json;charset=utf-8");
                                        return response;
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Parse failures, such as malformed JSON or a null result that a branch then
            // dereferences, are printed and then answered by the base class's default response.
            e.printStackTrace();
        }
        return super.serve(session);
    }

    /**
     * Converts the right-eye R readings into OrEyes and the left-eye L readings into OlEyes, each
     * stored under key 0. It then adds PD and the SE values and posts the bundle as an
     * EyeResultBean.
     */
    private void postData(MeasureResult measureResult) {
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();

        OrEyes orEyes = new OrEyes();
        // Axis values are turned into strings with String.valueOf, while the DS and DC values are
        // passed on as returned.
        orEyes.setOr_a(String.valueOf(measureResult.getRAxis()));
        orEyes.setOr_s(measureResult.getRDS());
        orEyes.setOr_c(measureResult.getRDC());

        orEyesMap.put(0, orEyes);

        OlEyes olEyes = new OlEyes();
        olEyes.setOl_a(String.valueOf(measureResult.getLAxis()));
        olEyes.setOl_s(measureResult.getLDS());
        olEyes.setOl_c(measureResult.getLDC());

        olEyesMap.put(0, olEyes);

        EyeResultBean eyeResultBean = new EyeResultBean();

        eyeResultBean.setOrEyesMap(orEyesMap);
        eyeResultBean.setOlEyesMap(olEyesMap);

        eyeResultBean.setPd(String.valueOf(measureResult.getPD()));
        eyeResultBean.setOrEar(measureResult.getRSE());
        eyeResultBean.setOlEal(measureResult.getLSE());
        // Subscribers to EyeResultBean receive it on the default bus, the same path the other
        // devices' entities take.
        EventBus.getDefault().post(eyeResultBean);
    }
}
